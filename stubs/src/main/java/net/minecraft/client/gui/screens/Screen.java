// Stand-in for Minecraft's Screen: the base of a GUI screen; input handlers report unhandled by default.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    public Minecraft minecraft;
    public Font font;
    public int width;
    public int height;

    protected Screen(Component title) {
        this.title = title;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    public boolean isPauseScreen() {
        return true;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    /**
     * Ignores every key, unlike Minecraft's Screen, which closes on Escape and moves focus with
     * Tab.
     */
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        return false;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }
}
