package dev.talnolin.client.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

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
        assertEquals(TypeTheme.NORMAL, TypeTheme.from("other:fire"));
        assertFalse(TypeTheme.isBuiltIn("other:fire"));
        assertEquals("WATER", TypeTheme.displayId("pixelmon:water"));
        assertEquals("STARLIGHT DUST", TypeTheme.displayId(" starlight_dust "));
        assertEquals("A".repeat(28), TypeTheme.displayId("a".repeat(40)));
        assertEquals("CUSTOM", TypeTheme.displayId(null));
        assertEquals("INFERNO CROWN", TypeTheme.displayTitle("fire"));
        assertEquals("CUSTOM TYPE MATRIX", TypeTheme.displayTitle("starlight_dust"));
    }
}
