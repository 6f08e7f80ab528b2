// Stand-in for Minecraft's FormattedCharSequence: a run of characters, each with its own RGB colour
// or -1 for the colour the text is drawn with.
package net.minecraft.util;

import java.util.Arrays;

public record FormattedCharSequence(String text, int[] colors) {
    public static FormattedCharSequence of(String text) {
        int[] colors = new int[text.length()];
        Arrays.fill(colors, -1);
        return new FormattedCharSequence(text, colors);
    }

    public FormattedCharSequence sub(int start, int end) {
        return new FormattedCharSequence(text.substring(start, end), Arrays.copyOfRange(colors, start, end));
    }
}
