// Stand-in for Minecraft's Component: text that may colour its characters.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    String getString();

    /** The characters with their colours, as the stand-in GuiGraphics draws them. */
    FormattedCharSequence chars();
}
