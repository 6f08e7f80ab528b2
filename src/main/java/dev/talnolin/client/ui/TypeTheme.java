/*
 * Gives each built-in Pokémon type a display title and three colours, and turns raw type ids into
 * display strings. from and isBuiltIn share the same case-insensitive match on a bare id or one
 * prefixed with pixelmon:, and the display helpers call isBuiltIn first because from returns
 * NORMAL for anything unknown and so cannot by itself tell "normal" from a custom type.
 */
package dev.talnolin.client.ui;

import java.util.Locale;

public enum TypeTheme {
    NORMAL("normal", "PRISMATIC PULSE", 0xFFEEE8DD, 0xFF9C8F86, 0xFFFFF6E8),
    FIRE("fire", "INFERNO CROWN", 0xFFFF5A2D, 0xFF7B1710, 0xFFFFD166),
    WATER("water", "TIDAL CATHEDRAL", 0xFF39C8FF, 0xFF063C74, 0xFFB7F4FF),
    ELECTRIC("electric", "THUNDER CIRCUIT", 0xFFFFE544, 0xFF4A3B00, 0xFFFFFFFF),
    GRASS("grass", "WILDBLOOM TEMPLE", 0xFF64E572, 0xFF0B512F, 0xFFD8FF78),
    ICE("ice", "CRYSTAL ZERO", 0xFF9EF3FF, 0xFF23517E, 0xFFFFFFFF),
    FIGHTING("fighting", "IMPACT DOJO", 0xFFFF694F, 0xFF6E151D, 0xFFFFC48E),
    POISON("poison", "VENOM NEBULA", 0xFFC75BFF, 0xFF40105D, 0xFF91FF9B),
    GROUND("ground", "TECTONIC VAULT", 0xFFD79B56, 0xFF51341E, 0xFFFFD89B),
    FLYING("flying", "SKYWARD CURRENT", 0xFF8EDBFF, 0xFF355A9D, 0xFFFFFFFF),
    PSYCHIC("psychic", "PSIONIC DREAM", 0xFFFF65C4, 0xFF55165F, 0xFF8FE8FF),
    BUG("bug", "CHITIN MATRIX", 0xFFAEDB39, 0xFF324610, 0xFFE9FF7C),
    ROCK("rock", "MONOLITH ENGINE", 0xFFD1A66F, 0xFF45352A, 0xFFFFE0A8),
    GHOST("ghost", "PHANTOM VEIL", 0xFF9A78FF, 0xFF231548, 0xFF7EFFE6),
    DRAGON("dragon", "WYRMSTORM NEXUS", 0xFF826CFF, 0xFF27134F, 0xFFFF6A9C),
    DARK("dark", "ECLIPSE THRONE", 0xFF75659A, 0xFF090711, 0xFFFF4C91),
    STEEL("steel", "TITAN FOUNDRY", 0xFFB9D2DC, 0xFF263943, 0xFFFFB85C),
    FAIRY("fairy", "STARWING REVERIE", 0xFFFF92E1, 0xFF55316C, 0xFFFFFFA8);

    private final String id;
    private final String title;
    private final int primary;
    private final int dark;
    private final int highlight;

    TypeTheme(String id, String title, int primary, int dark, int highlight) {
        this.id = id;
        this.title = title;
        this.primary = primary;
        this.dark = dark;
        this.highlight = highlight;
    }

    public String id() { return id; }
    public String title() { return title; }
    public int primary() { return primary; }
    public int dark() { return dark; }
    public int highlight() { return highlight; }

    public static TypeTheme from(String raw) {
        String value = raw == null ? "" : raw.toLowerCase(Locale.ROOT);
        for (TypeTheme theme : values()) {
            // Both "fire" and "PIXELMON:FIRE" resolve to FIRE; any other namespace prefix does not
            // match.
            if (theme.id.equals(value)
                    || ("pixelmon:" + theme.id).equals(value)) return theme;
        }
        // Null, unknown and custom ids all come back as NORMAL.
        return NORMAL;
    }

    public static boolean isBuiltIn(String raw) {
        String value = raw == null ? "" : raw.toLowerCase(Locale.ROOT);
        for (TypeTheme theme : values()) {
            if (theme.id.equals(value) || ("pixelmon:" + theme.id).equals(value)) return true;
        }
        return false;
    }

    public static String displayId(String raw) {
        if (isBuiltIn(raw)) return from(raw).id.toUpperCase(Locale.ROOT);
        // Custom ids are trimmed and upper-cased, with underscores turned into spaces, so
        // "my_custom_type" shows as "MY CUSTOM TYPE"; null shows as "CUSTOM".
        String value = raw == null ? "CUSTOM" : raw.trim().toUpperCase(Locale.ROOT)
                .replace('_', ' ');
        // Caps the label at 28 characters; shorter values pass through whole.
        return value.substring(0, Math.min(28, value.length()));
    }

    public static String displayTitle(String raw) {
        // Every id that isn't built in shares one generic title.
        return isBuiltIn(raw) ? from(raw).title : "CUSTOM TYPE MATRIX";
    }
}
