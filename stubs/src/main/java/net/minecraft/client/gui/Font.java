// Stand-in for Minecraft's Font: plain metrics of 6 units a character and 9 a line; split wraps at
// spaces, breaking a word only where it is wider than a line.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6, LINE_HEIGHT = 9;

    public int width(String text) {
        return text.length() * CHAR_WIDTH;
    }

    public List<FormattedCharSequence> split(Component component, int width) {
        FormattedCharSequence all = component.chars();
        String text = all.text();
        int perLine = Math.max(1, width / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0;
        while (start < text.length()) {
            int end = Math.min(text.length(), start + perLine);
            if (end < text.length()) {
                int space = text.lastIndexOf(' ', end);
                if (space > start) end = space;
            }
            lines.add(all.sub(start, end));
            start = end;
            while (start < text.length() && text.charAt(start) == ' ') start++;
        }
        return lines;
    }
}
