/*
 * Loads one JSON override file per interface id from a config directory, merges it with built-in
 * default label lists, and rewrites each file so it holds normalized data plus every default
 * label. load() has to run before style() can change anything: until then FILES is empty, so every
 * lookup misses and raw text comes back with zero offsets, scale 1 and maxWidth -1. The defaults
 * are built once at class initialisation by add, addPage, addGym and append, which derive unique
 * keys from labels through safeKey and sort each list longest-match first. Data and Entry are the
 * Gson-mapped file shapes, each clamped by its normalize(), and Styled is what style() hands back.
 */
package dev.talnolin.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Client-owned text overrides for each pack interface. A missing or broken file
 * simply falls back to the interface's validated defaults.
 */
public final class UiTextOverrides {

    /**
     * load() creates this directory and writes one "<id>.json" file in it for each default
     * interface id.
     */
    public static final Path DIRECTORY = FMLPaths.CONFIGDIR.get().resolve("talnolin-client").resolve("ui-text");

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /**
     * Built during class initialisation; insertion order fixes both the order in which files are
     * written and the order fileIds() returns.
     */
    private static final Map<String, List<DefaultEntry>> DEFAULTS = defaults();
    /**
     * Filled only by load(); style() looks interfaces up here by id, and a missing id means no
     * overrides apply.
     */
    private static final Map<String, Data> FILES = new LinkedHashMap<>();

    private UiTextOverrides() {
    }

    /**
     * Each call clears and rebuilds every entry, so calling it again picks up hand edits. If the
     * directory cannot be created it returns with FILES empty, and style() then passes all text
     * through unstyled.
     */
    public static synchronized void load() {
        FILES.clear();
        try { Files.createDirectories(DIRECTORY); } catch (Exception ignored) { return; }
        for (var defaults : DEFAULTS.entrySet()) {
            Path file = DIRECTORY.resolve(defaults.getKey() + ".json");
            Data data = new Data();
            try {
                if (Files.exists(file)) {
                    // Gson can return null when the file has no JSON content; the null check below
                    // turns that into fresh defaults.
                    data = GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), Data.class);
                }
            } catch (Exception ignored) {
                // A corrupt, hand-edited file must not break the pack. Replace it
                // below with a valid recovery file.
            }
            if (data == null) data = new Data();
            // The first normalize clamps user values and rewrites keys before defaults are merged,
            // so a user entry already stored under a default's key is kept by putIfAbsent.
            data.normalize();
            // Missing default labels are added as identity entries whose text equals their match,
            // so they leave text unchanged but give the user a slot to edit.
            for (DefaultEntry de : defaults.getValue()) data.entries.putIfAbsent(de.key, Entry.of(de.match));
            // The second pass applies the same cleaning and the 512-entry cap to the merged map.
            data.normalize();
            FILES.put(defaults.getKey(), data);
            try {
                // The file is rewritten even when it parsed cleanly, so a corrupt file is replaced
                // and newly added default labels show up for editing.
                Files.writeString(file, GSON.toJson(data) + System.lineSeparator(), StandardCharsets.UTF_8);
            } catch (Exception ignored) {
                // Keep using the in-memory defaults instead of crashing the menu.
            }
        }
    }

    /**
     * Picks the single enabled entry with the longest match contained in the text, replaces it,
     * and combines styles: offsets add, scales multiply then clamp, and an entry's positive
     * maxWidth overrides the file's. Example: file x 10 and scale 1.5, entry x -4 and scale 3 give
     * x 6 and scale 4.5, clamped to 4.
     */
    public static Styled style(String uiId, String raw) {
        String text = raw == null ? "" : raw;
        Data file = FILES.get(uiId);
        // A disabled or absent file returns neutral values, ignoring even the file-level offsets
        // and scale.
        if (file == null || !file.enabled) return new Styled(text, 0F, 0F, 1F, -1);
        Entry match = null;
        for (Entry entry : file.entries.values()) {
            // The strict greater-than means that among equal-length matches the first in map order
            // wins; for "NETWORK RANK" the entry matching "NETWORK RANK" beats the one matching
            // "RANK".
            if (entry.enabled && !entry.match.isEmpty() && text.contains(entry.match)
                    && (match == null || entry.match.length() > match.match.length())) match = entry;
        }
        if (match == null) return new Styled(text, file.xOffset, file.yOffset, file.scale, file.maxWidth);
        // String.replace is literal, not a regex, and changes every occurrence of the match.
        text = text.replace(match.match, match.text);
        // Summed offsets are not clamped again, so a file x of 720 plus an entry x of 720 yields
        // 1440.
        return new Styled(text, file.xOffset + match.xOffset, file.yOffset + match.yOffset,
                clampScale(file.scale * match.scale), match.maxWidth > 0 ? match.maxWidth : file.maxWidth);
    }

    /**
     * Returns an unmodifiable copy in default insertion order.
     */
    public static List<String> fileIds() { return List.copyOf(DEFAULTS.keySet()); }

    /**
     * Fields are public so Gson maps JSON names straight onto them; the implicit no-arg
     * constructor means fields absent from the JSON keep these initial values.
     */
    public static final class Data {
        public int schemaVersion = 1;
        public boolean enabled = true;
        public float xOffset = 0F;
        public float yOffset = 0F;
        public float scale = 1F;
        public int maxWidth = -1;
        public Map<String, Entry> entries = new LinkedHashMap<>();

        void normalize() {
            // Whatever version the file held, the rewritten file always says 1.
            schemaVersion = 1;
            if (!Float.isFinite(xOffset)) xOffset = 0F;
            if (!Float.isFinite(yOffset)) yOffset = 0F;
            xOffset = Math.max(-720F, Math.min(720F, xOffset));
            yOffset = Math.max(-405F, Math.min(405F, yOffset));
            scale = clampScale(scale);
            // Any negative width becomes -1, meaning no width set at this level; otherwise it is
            // held to 8..1440, so 3 becomes 8.
            maxWidth = maxWidth < 0 ? -1 : Math.max(8, Math.min(1440, maxWidth));
            if (entries == null) entries = new LinkedHashMap<>();
            LinkedHashMap<String, Entry> clean = new LinkedHashMap<>();
            // The 512 cap counts entries before invalid ones are skipped. Keys pass through
            // safeKey, so "Network Rank!" is stored as "network_rank", and when two keys collapse
            // to the same form the first is kept.
            entries.entrySet().stream().filter(Objects::nonNull).limit(512L).forEach(pair -> {
                String key = safeKey(pair.getKey());
                if (key.isEmpty() || pair.getValue() == null) return;
                pair.getValue().normalize();
                clean.putIfAbsent(key, pair.getValue());
            });
            entries = clean;
        }
    }

    /**
     * One replacement rule: text found in a label is swapped for text, with its own offsets, scale
     * and width.
     */
    public static final class Entry {
        public boolean enabled = true;
        public String match = "";
        public String text = "";
        public float xOffset = 0F;
        public float yOffset = 0F;
        public float scale = 1F;
        public int maxWidth = -1;

        /**
         * Builds an identity entry whose match and text are the same default label.
         */
        static Entry of(String value) { Entry entry = new Entry(); entry.match = value; entry.text = value; return entry; }
        void normalize() {
            // Matches are cut to 256 characters and replacement text to 512, with CR and LF turned
            // into spaces by clean.
            match = clean(match, 256);
            text = clean(text, 512);
            if (!Float.isFinite(xOffset)) xOffset = 0F;
            if (!Float.isFinite(yOffset)) yOffset = 0F;
            xOffset = Math.max(-720F, Math.min(720F, xOffset));
            yOffset = Math.max(-405F, Math.min(405F, yOffset));
            scale = clampScale(scale);
            // After this, maxWidth is -1 or 8..1440, so style()'s greater-than-zero test only
            // picks real widths.
            maxWidth = maxWidth < 0 ? -1 : Math.max(8, Math.min(1440, maxWidth));
        }
    }

    /**
     * Render-ready result of style(): final text, summed offsets, clamped scale and width, where
     * -1 means none.
     */
    public record Styled(String text, float xOffset, float yOffset, float scale, int maxWidth) { }
    /**
     * A built-in label and the unique key it is stored under.
     */
    private record DefaultEntry(String key, String match) { }

    /**
     * Hub screens use add alone; pages get the shared navigation labels through addPage, and gym
     * screens get the shared controls through addGym.
     */
    private static Map<String, List<DefaultEntry>> defaults() {
        LinkedHashMap<String, List<DefaultEntry>> all = new LinkedHashMap<>();
        add(all, "hub_cosmic_forge", "STELLAR", "GYMS", "COSMIC FORGE // CENTRAL CONSTELLATION", "WELCOME, ",
                "Choose a living succession, collect badges from permanent Leaders, or ascend the Elite Four chambers. Every path is server-authored and battle-secure.",
                "NETWORK RANK", "UNRANKED", "STELLAR SCORE", "QUICK KEYS", "1 GYMS  4 BADGES  5 ELITE  M MOTION",
                "GYM ATLAS", "living successions", "ORBITAL MAP", "LEADERBOARDS", "ranked challengers", "LIVE SIGNAL",
                "MY LEGACY", "wins //", "defenses", "PRIVATE ARCHIVE", "REWARD VAULT", "receipts waiting", "SECURE CLAIM NODE");
        add(all, "hub_chrono_garden", "CHRONO GARDEN", "THE SUCCESSION CLOCK NEVER STOPS", "KEEPER ",
                "Your victories are growth rings in the network's living history.", "RANK", "SCORE", "SERVER CULTIVAR",
                "GYM SEEDS", "growing", "TIME RANKS", "recorded", "MY RINGS", "victories", "HARVEST", "rewards");
        add(all, "hub_quantum_koi", "QUANTUM KOI NETWORK", "FOLLOW THE CURRENT \u2022 CHOOSE A DESTINATION",
                "FOLLOW THE CURRENT", "CHOOSE A DESTINATION", "GYM REEF", "currents", "RANKING STREAM", "signals",
                "LEGACY POND", "victories", "PEARL CACHE", "rewards", "CURRENT SIGNATURE", "Rank ", "Score ", "defenses");
        add(all, "hub_aurora_engine", "AURORA ENGINE", "ADMIN-CALIBRATED NETWORK CORE", "OPERATOR SIGNATURE", "RANK", "OUTPUT",
                "The engine routes successions, permanent Leaders, badges, and League ascensions through one live core.",
                "GYM ARRAY", "channels", "RANK CORE", "signals", "MY CIRCUIT", "wins", "CLAIM CELL", "queued");

        addPage(all, "page_gym_atlas", "SUCCESSION GYM ATLAS", "Player-team succession challenges and live defending legacies.",
                "ALL", "READY", "FEATURED", "FAVORITES", "NO GYMS MATCH THIS FILTER", "Leader: ", "Streak ", "You ", "LOCKED", "OPEN DOSSIER");
        addPage(all, "page_badge_road", "TRADITIONAL BADGE ROAD", "Permanent server Leaders, first-clear rewards, and your qualifying badge case.",
                "THE TRADITIONAL BADGE ROAD", "Permanent Leaders \u2022 fixed admin teams \u2022 first-clear badges", "Permanent Leaders",
                "fixed admin teams", "first-clear badges", "LEAGUE BADGES", "LEADER ", " TYPE", "Record ", "Reward ",
                "LEADER CARD", "NO TRADITIONAL GYMS HAVE BEEN PUBLISHED", "Admins can use /gyms admin createtraditional");
        addPage(all, "page_elite_four", "STELLAR LEAGUE // ELITE FOUR", "An ordered League run unlocked by badges. A loss may return you to chamber one.",
                "THE STELLAR LEAGUE", "ELITE FOUR ASCENSION PROTOCOL", "QUALIFIED", "LOCKED", "BADGES ", "RUN ", "CROWNS ",
                "CHAMBER ", "ELITE ", "THE DOOR IS OPEN", "ENTER", "INSPECT", "THE ELITE FOUR HAS NOT BEEN CONFIGURED",
                "Admins can use /gyms admin createelite");
        addPage(all, "page_leaderboards", "STELLAR LEADERBOARDS", "Overall score, victories, defense wins, and best streaks.",
                "OVERALL", "VICTORIES", "DEFENSES", "BEST STREAK", "PTS", "HELD", "NO RANKED PLAYERS YET",
                "wins", "defenses", "victories", "losses", "best ", "total");
        addPage(all, "page_profile", "MY LEGACY", "Private battle history, circuit progress, badges, and notifications.",
                "STELLAR LEGACY", "GLOBAL RANK", "SCORE", "WIN RATE", "PENDING", "CLAIM", "BATTLE RECORD", "STARTED",
                "VICTORIES", "DEFEATS", "TAKEOVERS", "DEFENDER LEGACY", "DEFENSE WINS", "BEST STREAK", "REWARDS CLAIMED",
                "CHALLENGER MOMENTUM", "CURRENT STREAK", "FLAWLESS WINS", "FEATURED WINS", "DAILY GYM CIRCUIT",
                "CIRCUIT COMPLETE", "UNIQUE VICTORIES", "LEAGUE PASSPORT", "BADGES", "CURRENT RUN", "BEST STAGE",
                "CROWNS", "ENTER LEAGUE", "VIEW GATE", "CURRENT HOLDINGS", "No gyms currently held", "CONQUEST ARCHIVE",
                "Win a gym to begin your archive", "LEADER NOTIFICATION INBOX  (", "LEADER NOTIFICATION INBOX",
                "UNREAD", "Takeover and defense milestone news will appear here.", "First seen: ", "Last battle: ");
        addPage(all, "page_settings", "CLIENT SETTINGS", "Local accessibility and sound preferences; admins own the theme.",
                "CLIENT EXPERIENCE", "These preferences are local to this computer. The menu identity and visual theme remain controlled exclusively by server admins.",
                "SOUND & MOTION", "UI SOUNDS: ON", "UI SOUNDS: OFF", "REDUCED MOTION: ON", "REDUCED MOTION: OFF",
                "Server sound permission: ", "Server animation permission: ", "enabled", "disabled",
                "INDIVIDUAL SOUND MIX", "NAVIGATION / SELECT", "ERROR / LOCKED", "BADGE REVEAL", "LEAGUE GATE",
                "CHALLENGE STINGER", "PREVIEW", "\u2212", "FAVORITE GYMS", "saved locally", "Press F inside any dossier to toggle.",
                "CLEAR FAVORITES", "EDITABLE UI TEXT", "per-interface files in config/talnolin-client/ui-text",
                "RELOAD UI TEXT");
        addPage(all, "page_gym_dossier", "GYM DOSSIER", "A live, server-authoritative view of this challenge.",
                "FEATURED ROTATION", "SUCCESSION", "TRADITIONAL", "ELITE FOUR", "DEFENDED BY ", "LEADER ", "FRAME: ",
                "STREAK", "BATTLES", "Reward", "CHALLENGE", "BATTLE", "WARP", "LOCKED", "EXACT DEFENDING TEAM", "Lv. ",
                "No held item", "No valid defending team is published.", "GYM TELEMETRY", "TAKEOVERS", "DEFENSES", "TYPE",
                "This challenge is ready.", "YOUR RIVALRY & BADGE", "WINS HERE", "LOSSES HERE", "BADGE SECURED",
                "BADGE UNCLAIMED", "RECENT BATTLE SIGNALS", "No battles have been recorded yet.", "SAVED", "SAVE");

        addGym(all, "gym_astral_observatory", "STELLAR OBSERVATORY // GYM ARRAY", "OBJECT ", "ORBITAL DEFENDER ARRAY",
                "TELESCOPE LOCK", "FOUNDING SIGNAL", "PLAYER ECHO", "STREAK", "BOUNTY", "ALIGN & CHALLENGE", "LOCKED: ");
        addGym(all, "gym_glass_menagerie", "THE GLASS MENAGERIE", "GALLERY WINDOWS", "CURATOR // ",
                "LV ", "STREAK ", "PRIZE ", "ENTER EXHIBIT");
        addGym(all, "gym_neon_metro", "SG // NIGHT METRO", "LIVE SUCCESSION TRANSIT", "NETWORK MAP", "DEPARTURE BOARD",
                "LEADER", "WIN STREAK", "PRIZE", "BOARD CHALLENGE", "SERVICE: ");
        addGym(all, "gym_clockwork_vault", "CLOCKWORK SUCCESSION VAULT", "COMBINATION ",
                "DEFENSE", "STREAK", "SECURED DOSSIER", "VAULT VALUE", "DEFENSES", "TURN THE KEY");
        addGym(all, "gym_verdant_conservatory", "VERDANT LEADER CONSERVATORY", "SPECIMENS IN BLOOM",
                "GROWTH REGISTER", "CARETAKER", "STREAK", "NECTAR", "OPEN GARDEN GATE", "DEFENDING TERRARIUMS", "LEVEL ");
        addGym(all, "gym_abyssal_sonar", "ABYSSAL GYM SONAR", "DEPTH // ", "CONTACT: ",
                "SONAR CONTROL", "STREAK", "SALVAGE", "DIVE TO CONTACT");
        addGym(all, "gym_royal_tactics", "THE STELLAR WAR ROOM", "TACTICAL DECREE", "CROWN HOLDER",
                "STREAK", "SG", "BOUNTY OF THE COURT", "ISSUE CHALLENGE");
        addGym(all, "gym_arcade_gauntlet", "\u2605 STELLAR GYM GAUNTLET \u2605", "STELLAR GYM GAUNTLET", "CREDITS ",
                "SELECT STAGE", "ROUND ", "HIGH SCORE STREAK: ", "LV.", "BONUS", "READY", "LEADER // ",
                "PRIZE // ", "PRESS START");
        addGym(all, "gym_weather_beacon", "STELLAR WEATHER BEACON", "SUCCESSION FRONT // LIVE",
                "STATION ", "CURRENT LEADER", "WIN FRONT", "PRESSURE", "ENTER THE FRONT", "SIX-DAY DEFENDER FORECAST");
        addGym(all, "gym_lunar_archive", "LUNAR SUCCESSION ARCHIVE", "CATALOGUE // ",
                "MOON INDEX", "ARCHIVE LEAF // ", "INSCRIBED BY ", "CATALOGUE NOTES", "DEFENSE STREAK",
                "ARCHIVE REWARD", "WRITE THE NEXT CHAPTER");
        return all;
    }

    /**
     * Shared navigation labels go after the page's own, so clashes take suffixed keys:
     * page_profile's own "MY LEGACY" keeps my_legacy and the shared one becomes my_legacy_2.
     */
    private static void addPage(Map<String, List<DefaultEntry>> all, String id, String... values) {
        add(all, id, values);
        append(all, id, "TALNOLIN", "NETWORK CONSOLE", "HOME", "GYM ATLAS", "RANKINGS", "MY LEGACY",
                "GYM DOSSIER", "SESSION", "Rank ", "ADMIN THEME", "COSMIC FORGE", "REFRESH", "SYNC",
                "BADGE ROAD", "ELITE FOUR", "SETTINGS", "CLAIM ", "CLOSE", "1 SUCCESSION  \u2022  4 BADGE ROAD  \u2022  5 ELITE FOUR",
                "1 SUCCESSION", "4 BADGE ROAD", "5 ELITE FOUR", "CHRONO", "GARDEN CLOCK", "GYMS", "RANKS",
                "LEGACY", "DOSSIER ACTIVE", "SERVER: CHRONO GARDEN", "QUANTUM KOI", "GYM REEF", "RANK STREAM",
                "LEGACY POND", "TYPE CURRENT", "CURRENT KEEPER", "ADMIN: QUANTUM KOI", "AURORA BUS", "GYM ARRAY", "RANK CORE",
                "MY CIRCUIT", "DOSSIER CHANNEL", "ADMIN: AURORA", "CONSTELLATION SHIFT", "TURNING THE STELLAR HOUR",
                "CROSSING THE QUANTUM CURRENT", "ROUTING THE AURORA BUS");
    }

    /**
     * As with pages, shared controls that clash are renamed; "LOCKED: " already takes locked, so
     * the shared "LOCKED" gets locked_2.
     */
    private static void addGym(Map<String, List<DefaultEntry>> all, String id, String... values) {
        add(all, id, values);
        append(all, id, "\u2190 \u2192 SELECT   \u2022   ENTER CHALLENGE   \u2022   S SOUND   \u2022   M MOTION", "\u2039", "\u203a",
                "SELECT", "ENTER CHALLENGE", "S SOUND", "M MOTION", "WARP", "CLAIM ", "REFRESH",
                "CLOSE", "NO GYMS ARE CURRENTLY PUBLISHED", "LOCKED");
    }

    /**
     * put replaces any list already stored for the id, so this starts a fresh list, unlike append.
     */
    private static void add(Map<String, List<DefaultEntry>> all, String id, String... labels) {
        ArrayList<DefaultEntry> entries = new ArrayList<>();
        all.put(id, entries);
        append(all, id, labels);
    }

    private static void append(Map<String, List<DefaultEntry>> all, String id, String... labels) {
        List<DefaultEntry> entries = all.computeIfAbsent(id, ignored -> new ArrayList<>());
        for (String raw : labels) {
            String base = safeKey(raw);
            // A label made only of symbols has an empty safe key, so it is stored as text, then
            // text_2, text_3 for later ones.
            if (base.isEmpty()) base = "text";
            String key = base;
            int duplicate = 2;
            while (containsKey(entries, key)) key = base + "_" + duplicate++;
            entries.add(new DefaultEntry(key, raw));
        }
        // Re-sorts the whole list longest match first; List.sort is stable, so equal lengths keep
        // insertion order. That order is the order load() adds defaults, which sets the file order
        // and the tie-break in style().
        entries.sort(Comparator.comparingInt((DefaultEntry entry) -> entry.match.length()).reversed());
    }

    private static String safeKey(String raw) {
        // Lowercases, strips anything between angle brackets, turns each run of other characters
        // into "_", and trims outer underscores, so "LEADER NOTIFICATION INBOX  (" becomes
        // leader_notification_inbox.
        String key = raw == null ? "" : raw.toLowerCase(Locale.ROOT)
                .replaceAll("<[^>]+>", "")
                .replaceAll("[^a-z0-9]+", "_")
                .replaceAll("^_+|_+$", "");
        // Keys are capped at 64 characters, so long labels that share their first 64 key
        // characters collide and get numbered.
        return key.substring(0, Math.min(64, key.length()));
    }

    /**
     * Null becomes the empty string, which style() skips as a match; the text is not trimmed, so
     * leading and trailing spaces count.
     */
    private static String clean(String raw, int max) {
        if (raw == null) return "";
        String value = raw.replace('\r', ' ').replace('\n', ' ');
        return value.substring(0, Math.min(max, value.length()));
    }

    private static boolean containsKey(List<DefaultEntry> entries, String key) {
        for (DefaultEntry entry : entries) if (entry.key.equals(key)) return true;
        return false;
    }

    /**
     * Non-finite scales fall back to 1; otherwise the scale is held to 0.25..4, so 0.1 becomes
     * 0.25.
     */
    private static float clampScale(float value) {
        if (!Float.isFinite(value)) return 1F;
        return Math.max(0.25F, Math.min(4F, value));
    }
}
