/*
 * Resolves a locally chosen main-menu theme id to one of four palettes, kept as its own enum and
 * Palette type apart from the gym themes, though both palettes have the same seven components.
 */
package dev.talnolin.client.ui;

import java.util.Locale;

/**
 * User-local menu atmosphere, separate from the gym themes.
 */
public enum MainMenuTheme {
    COSMIC_FORGE("cosmic_forge",
            new Palette(0xFF03030D, 0xFF160727, 0xFFFF6E3D, 0xFF8E6BFF,
                    0xFF5DF5FF, 0xFFF8F5FF, 0xFF9A8FAE)),
    CHRONO_GARDEN("chrono_garden",
            new Palette(0xFF061510, 0xFF182B20, 0xFF8DE56D, 0xFFFFC857,
                    0xFF69E7D0, 0xFFF4F6D9, 0xFF8FA68C)),
    QUANTUM_KOI("quantum_koi",
            new Palette(0xFF03121F, 0xFF0B3141, 0xFFFF6E8A, 0xFF4DE5EF,
                    0xFFFFD76A, 0xFFF0FCFF, 0xFF81A9B2)),
    AURORA_ENGINE("aurora_engine",
            new Palette(0xFF060819, 0xFF151D37, 0xFF70FFB0, 0xFFB36CFF,
                    0xFFFF6FB7, 0xFFF4F7FF, 0xFF8A96B2));

    private final String id;
    private final Palette palette;

    MainMenuTheme(String id, Palette palette) {
        this.id = id;
        this.palette = palette;
    }

    public String id() { return id; }
    public Palette palette() { return palette; }

    public static MainMenuTheme from(String raw) {
        // Unlike GymTheme.from, hyphens are not rewritten, so "cosmic-forge" matches nothing and
        // falls back to COSMIC_FORGE, as null or unknown input does.
        String value = raw == null ? "" : raw.toLowerCase(Locale.ROOT);
        for (MainMenuTheme theme : values()) if (theme.id.equals(value)) return theme;
        return COSMIC_FORGE;
    }

    public record Palette(int top, int bottom, int primary, int secondary, int highlight, int text, int muted) {}
}
