/*
 * Checks that gradient tags become per-character colours, and that incomplete tags and null input
 * pass through as plain text.
 */
package dev.talnolin.client.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.util.FormattedCharSequence;

import org.junit.jupiter.api.Test;

class ColorTranslatorTest {
    @Test
    void gradientRunsColourTheirCharactersFromFirstToSecond() {
        FormattedCharSequence out = ColorTranslator.translate("a<gradient:#FF0000:#0000FF>xyz</gradient>b<gradient:#00FF00:#000000>Q</gradient>").chars();
        assertEquals("axyzbQ", out.text());
        // -1 marks a character with no colour of its own. The middle of three characters gets the
        // halfway mix, where 0xFF * 0.5 rounds to 0x80 in red and blue, and a one-character run
        // takes the first colour.
        assertArrayEquals(new int[] {-1, 0xFF0000, 0x800080, 0x0000FF, -1, 0x00FF00}, out.colors());
    }

    @Test
    void textWithoutCompleteTagsStaysAsItIs() {
        // A gradient tag with one colour is not complete, so the text is kept as it is, with no
        // colours.
        FormattedCharSequence out = ColorTranslator.translate("<gradient:#FF0000>no</gradient>").chars();
        assertEquals("<gradient:#FF0000>no</gradient>", out.text());
        assertEquals(-1, out.colors()[0]);
        assertEquals("", ColorTranslator.translate(null).getString());
    }
}
