/*
 * Checks how the client's theme enums resolve names and labels. Gym themes match across case and
 * hyphens, and menu themes match only across case; each falls back to a default on unknown or null
 * input. Type themes take a namespaced id and format display text. The last test renders the ghost
 * backdrop into an image and samples a ring of its pixels.
 */
package dev.talnolin.client.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.Test;

class ThemesTest {
    @Test
    void gymThemesMatchIgnoringCaseAndHyphensAndFallBackToAstral() {
        assertEquals(GymTheme.NEON_METRO, GymTheme.from("Neon-Metro"));
        assertEquals(GymTheme.ASTRAL_OBSERVATORY, GymTheme.from("unknown"));
        assertEquals(GymTheme.ASTRAL_OBSERVATORY, GymTheme.from(null));
    }

    @Test
    void menuThemesMatchIgnoringCaseButNotHyphensAndFallBackToCosmic() {
        assertEquals(MainMenuTheme.AURORA_ENGINE, MainMenuTheme.from("AURORA_ENGINE"));
        assertEquals(MainMenuTheme.COSMIC_FORGE, MainMenuTheme.from("quantum-koi"));
        assertEquals(MainMenuTheme.COSMIC_FORGE, MainMenuTheme.from(null));
    }

    @Test
    void typeThemesTakeTheNamespaceAndShowCustomTypes() {
        assertEquals(TypeTheme.FIRE, TypeTheme.from("Pixelmon:FIRE"));
        // A namespace other than pixelmon gives NORMAL, even for a built-in name, and the id does
        // not count as built-in.
        assertEquals(TypeTheme.NORMAL, TypeTheme.from("other:fire"));
        assertFalse(TypeTheme.isBuiltIn("other:fire"));
        assertEquals("WATER", TypeTheme.displayId("pixelmon:water"));
        // Display ids are trimmed, underscores become spaces and the text is upper-cased; a
        // namespace is dropped.
        assertEquals("STARLIGHT DUST", TypeTheme.displayId(" starlight_dust "));
        // A 40-character id is cut to its first 28 characters.
        assertEquals("A".repeat(28), TypeTheme.displayId("a".repeat(40)));
        assertEquals("CUSTOM", TypeTheme.displayId(null));
        assertEquals("INFERNO CROWN", TypeTheme.displayTitle("fire"));
        // Built-in types get their own titles, and any other id gets the generic one.
        assertEquals("CUSTOM TYPE MATRIX", TypeTheme.displayTitle("starlight_dust"));
    }

    @Test
    void ghostRingsStillShowLongAfterTheScreenOpened() {
        GuiGraphics g = new GuiGraphics(600, 400);
        TypeVisuals.render(g, TypeTheme.GHOST, 1000, 0, 0, 600, 400);
        // The backdrop's red stays at or below the ghost's dark 0x23; the outer ring, r = 133 around
        // (400, 200), lifts it.
        int lit = 0;
        for (int degree = 0; degree < 360; degree++) {
            double a = Math.toRadians(degree);
            // Each sample is the rounded point at angle a on the radius-133 circle; shifting by 16
            // and masking keeps the red channel.
            if ((g.image().getRGB(400 + (int) Math.round(Math.cos(a) * 133), 200 + (int) Math.round(Math.sin(a) * 133)) >> 16 & 0xFF) > 0x23) lit++;
        }
        // More than half of the 360 samples must be brighter than the backdrop for the ring to
        // count as shown.
        assertTrue(lit > 180, "lit " + lit);
    }
}
