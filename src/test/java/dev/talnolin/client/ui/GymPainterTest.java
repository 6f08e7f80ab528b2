/*
 * Draws into an offscreen GuiGraphics and reads pixels back from its image to check GymPainter's
 * colour maths and where shapes land, with y growing downward.
 */
package dev.talnolin.client.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.Test;

class GymPainterTest {
    @Test
    void alphaIsClampedSoANegativeAlphaDrawsNothing() {
        // -40 is clamped to 0 and 300 to 255; only the alpha byte changes.
        assertEquals(0x00123456, GymPainter.alpha(0xFF123456, -40));
        assertEquals(0xFF123456, GymPainter.alpha(0x00123456, 300));
        // Halfway per channel: 0xFF * 0.5 = 127.5 rounds to 0x80, 0x40 * 0.5 = 0x20.
        assertEquals(0x80804020, GymPainter.mix(0x00000000, 0xFFFF8040, .5f));
        GuiGraphics g = new GuiGraphics(40, 40);
        GymPainter.disc(g, 20, 20, 10, GymPainter.alpha(0xFFFFFFFF, -1));
        // A colour with alpha 0 leaves the centre black.
        assertEquals(0, g.image().getRGB(20, 20) & 0xFFFFFF);
    }

    @Test
    void shapesFollowTheirCentresRadiiAndAngles() {
        GuiGraphics g = new GuiGraphics(60, 60);
        GymPainter.ring(g, 20, 20, 10, 0xFFFFFFFF);
        GymPainter.disc(g, 45, 45, 5, 0xFFFF0000);
        GymPainter.arc(g, 20, 20, 15, 0, Math.PI / 2, 0xFF00FF00);
        BufferedImage image = g.image();
        // A ring of radius 10 at (20, 20) covers (30, 20) and (20, 10) but not its centre.
        assertEquals(0xFFFFFF, image.getRGB(30, 20) & 0xFFFFFF);
        assertEquals(0xFFFFFF, image.getRGB(20, 10) & 0xFFFFFF);
        assertEquals(0, image.getRGB(20, 20) & 0xFFFFFF);
        // At row 49, dy = 4, the disc spans round(sqrt(25 - 16)) = 3 each side; row 51 lies past
        // the radius.
        assertEquals(0xFF0000, image.getRGB(45, 49) & 0xFFFFFF);
        assertEquals(0, image.getRGB(45, 51) & 0xFFFFFF);
        // The arc from 0 to π/2 runs from (35, 20) down to (20, 35); the point at angle π, (5,
        // 20), stays unset.
        assertEquals(0x00FF00, image.getRGB(35, 20) & 0xFFFFFF);
        assertEquals(0x00FF00, image.getRGB(20, 35) & 0xFFFFFF);
        assertEquals(0, image.getRGB(5, 20) & 0xFFFFFF);
    }
}
