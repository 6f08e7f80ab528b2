/*
 * Maps gym theme ids to fixed colour palettes. Each constant pairs a lower-case id with a
 * seven-colour Palette, and from resolves loosely typed input back to a constant, so callers can
 * keep the id string and recover the palette from it later.
 */
package dev.talnolin.client.ui;

import java.util.Locale;

public enum GymTheme {
    ASTRAL_OBSERVATORY("astral_observatory", new Palette(0xFF04081A, 0xFF111A40, 0xFF65E4FF, 0xFFB178FF, 0xFFFFD66B, 0xFFF3F8FF, 0xFF8196BF)),
    GLASS_MENAGERIE("glass_menagerie", new Palette(0xFF160A24, 0xFF35143E, 0xFFFF5D9E, 0xFF4DE1CF, 0xFFFFCF62, 0xFFFFF2DD, 0xFFB69BB9)),
    NEON_METRO("neon_metro", new Palette(0xFF05070C, 0xFF121923, 0xFFFF3D81, 0xFF20E5FF, 0xFFFFD23F, 0xFFF4FAFF, 0xFF7891A1)),
    CLOCKWORK_VAULT("clockwork_vault", new Palette(0xFF160F08, 0xFF332515, 0xFFD9A650, 0xFF69CDB8, 0xFFFFDD7A, 0xFFFFEAC1, 0xFF9A8466)),
    VERDANT_CONSERVATORY("verdant_conservatory", new Palette(0xFF092019, 0xFF183F2D, 0xFF65D88A, 0xFFFFB86D, 0xFFFFE49A, 0xFFF0F5D8, 0xFF93AE8D)),
    ABYSSAL_SONAR("abyssal_sonar", new Palette(0xFF00131E, 0xFF052E3D, 0xFF43E3F4, 0xFF69FFB6, 0xFFFFC45C, 0xFFE6FCFF, 0xFF6C9AA8)),
    ROYAL_TACTICS("royal_tactics", new Palette(0xFF200817, 0xFF48152F, 0xFFD9B65C, 0xFF829DEA, 0xFFFFE6A0, 0xFFFFF0D5, 0xFFB09196)),
    ARCADE_GAUNTLET("arcade_gauntlet", new Palette(0xFF12041D, 0xFF250A36, 0xFFFF42CE, 0xFF2BE9FF, 0xFFFFE452, 0xFFFFFFFF, 0xFF9B82B0)),
    WEATHER_BEACON("weather_beacon", new Palette(0xFF315D7B, 0xFF91C4D7, 0xFFFFA64D, 0xFF5DE3D1, 0xFFFFE36E, 0xFFF7FCFF, 0xFF587984)),
    LUNAR_ARCHIVE("lunar_archive", new Palette(0xFF11162A, 0xFF2B3049, 0xFFC7D4FF, 0xFFD6A95F, 0xFFFFE69A, 0xFFF1EBDD, 0xFF8F91A3));

    private final String id;
    private final Palette palette;
    GymTheme(String id, Palette palette) { this.id = id; this.palette = palette; }
    public String id() { return id; }
    public Palette palette() { return palette; }
    public static GymTheme from(String raw) {
        // Matching ignores case and treats hyphens as underscores, so "Neon-Metro" resolves to
        // NEON_METRO; null becomes an empty string, which matches no id.
        String value = raw == null ? "" : raw.toLowerCase(Locale.ROOT).replace('-', '_');
        for (GymTheme theme : values()) if (theme.id.equals(value)) return theme;
        // Unknown or null ids fall back to the first theme instead of failing.
        return ASTRAL_OBSERVATORY;
    }
    /**
     * Colours are packed ints in the order top, bottom, primary, secondary, highlight, text,
     * muted; every constant above uses an FF top byte.
     */
    public record Palette(int top, int bottom, int primary, int secondary, int highlight, int text,
                          int muted) {}
}
