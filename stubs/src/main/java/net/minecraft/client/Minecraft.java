// Stand-in for Minecraft's client: the open screen, the joined server and the sound manager. The host
// (the stand-in game client) wires the connection, the sound output and a watcher of screen changes.
package net.minecraft.client;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    public static final int WIDTH = 960, HEIGHT = 540;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public Screen screen;
    public ClientPacketListener connection;
    public SoundManager soundManager;
    public Consumer<Screen> screenChanged = screen -> {
    };

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Opens a screen sized to the window; null closes the open one. */
    public void setScreen(Screen next) {
        // Unlike Minecraft, this calls neither the old screen's removed() nor the new one's
        // init().
        if (next != null) {
            next.minecraft = this;
            next.font = font;
            next.width = WIDTH;
            next.height = HEIGHT;
        }
        Screen previous = screen;
        screen = next;
        if (previous != next) screenChanged.accept(next);
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }
}
