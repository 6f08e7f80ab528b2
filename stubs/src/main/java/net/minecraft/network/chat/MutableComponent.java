// Stand-in for Minecraft's MutableComponent: a text with an optional colour and appended parts, which
// take its colour where they have none of their own.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.util.FormattedCharSequence;

/**
 * Minecraft's MutableComponent has no chars method and flattens through getVisualOrderText, and
 * its styles carry more than a colour.
 */
public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private int color = -1;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withColor(int rgb) {
        color = rgb & 0xFFFFFF;
        return this;
    }

    @Override
    public String getString() {
        return chars().text();
    }

    @Override
    public FormattedCharSequence chars() {
        List<FormattedCharSequence> parts = siblings.stream().map(Component::chars).toList();
        StringBuilder all = new StringBuilder(text);
        parts.forEach(part -> all.append(part.text()));
        int[] colors = new int[all.length()];
        int at = text.length();
        Arrays.fill(colors, 0, at, color);
        for (FormattedCharSequence part : parts) {
            for (int own : part.colors()) colors[at++] = own == -1 ? color : own;
        }
        return new FormattedCharSequence(all.toString(), colors);
    }
}
