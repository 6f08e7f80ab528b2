package dev.talnolin.client.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** Turns the gradient tags used in interface text into coloured components. */
public final class ColorTranslator {
    /**
     * The reluctant group ends each run at the nearest closing tag, so tags do not nest. Since .
     * does not match line breaks, a run containing one stays plain text, tags included.
     */
    private static final Pattern GRADIENT = Pattern.compile("<gradient:#([0-9A-Fa-f]{6}):#([0-9A-Fa-f]{6})>(.*?)</gradient>");

    private ColorTranslator() {
    }

    /**
     * Each {@code <gradient:#RRGGBB:#RRGGBB>text</gradient>} run becomes its characters coloured
     * evenly from the first colour to the second, so a single character takes the first. Text
     * outside the tags keeps the colour it is drawn with, and the tags themselves are not shown.
     */
    public static Component translate(String raw) {
        // Null is read as the empty string and gives an empty component.
        String text = raw == null ? "" : raw;
        MutableComponent out = Component.literal("");
        Matcher run = GRADIENT.matcher(text);
        int plain = 0;
        while (run.find()) {
            out.append(Component.literal(text.substring(plain, run.start())));
            int from = Integer.parseInt(run.group(1), 16), to = Integer.parseInt(run.group(2), 16);
            // Splitting by code point keeps a surrogate pair as one character with one colour.
            int[] chars = run.group(3).codePoints().toArray();
            for (int i = 0; i < chars.length; i++) {
                // Three characters get t 0, .5 and 1, so the last character takes the second
                // colour exactly.
                float t = chars.length == 1 ? 0f : i / (float) (chars.length - 1);
                out.append(Component.literal(Character.toString(chars[i])).withColor(mix(from, to, t)));
            }
            plain = run.end();
        }
        return out.append(Component.literal(text.substring(plain)));
    }

    private static int mix(int from, int to, float t) {
        int out = 0;
        // Only the three RGB bytes are mixed, so the result never carries an alpha byte. t is not
        // clamped here.
        for (int shift = 0; shift < 24; shift += 8) {
            int a = from >> shift & 0xFF, b = to >> shift & 0xFF;
            out |= Math.round(a + (b - a) * t) << shift;
        }
        return out;
    }
}
