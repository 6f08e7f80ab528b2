/*
 * Keeps client-only settings (reduced motion, a sound switch, per-sound volumes and favorite gym
 * ids) in one shared static Data instance backed by a JSON file in the config directory. load
 * reads the file, repairs missing or invalid entries and writes the normalized result back. Every
 * setter changes the shared instance and saves at once. Write failures are swallowed, so the
 * in-memory values stay current even when the file cannot be updated.
 */
package dev.talnolin.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Client-only preferences, stored as a small JSON file in the config directory.
 */
public final class ClientPreferences {
    public static final List<String> SOUND_IDS = List.of("select", "error", "badge", "league", "challenge");

    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("talnolin-client.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static Data data = new Data();

    private ClientPreferences() {
    }

    public static void load() {
        try {
            if (Files.exists(FILE)) {
                // Gson returns null for an empty file, which the null check below replaces with
                // defaults.
                data = GSON.fromJson(Files.readString(FILE, StandardCharsets.UTF_8), Data.class);
            }

            if (data == null) {
                data = new Data();
            }
            if (data.favorites == null) {
                data.favorites = new LinkedHashSet<>();
            }
            // Uses the same id rule as toggleFavorite: 1 to 48 lowercase letters, digits,
            // underscores or hyphens.
            data.favorites.removeIf(id -> id == null || !id.matches("[a-z0-9_-]{1,48}"));
            if (data.soundVolumes == null) {
                data.soundVolumes = new LinkedHashMap<>();
            }
            // Removing unknown keys and then filling every known id leaves the map with exactly
            // the SOUND_IDS entries, each one clamped.
            data.soundVolumes.keySet().removeIf(id -> !SOUND_IDS.contains(id));
            for (String id : SOUND_IDS) {
                data.soundVolumes.put(id, clampVolume(data.soundVolumes.getOrDefault(id, 1.0f)));
            }

            save();
        } catch (Exception ignored) {
            // Any read, parse or repair failure falls back to defaults without saving, so the bad
            // file stays on disk until the next setter overwrites it.
            data = new Data();
        }
    }

    public static boolean reducedMotion() {
        return data.reducedMotion;
    }

    public static boolean sounds() {
        return data.sounds;
    }

    public static void reducedMotion(boolean value) {
        data.reducedMotion = value;
        save();
    }

    public static void sounds(boolean value) {
        data.sounds = value;
        save();
    }

    public static float soundVolume(String id) {
        return data.soundVolumes.getOrDefault(id, 1.0f);
    }

    public static float soundVolume(String id, float value) {
        // Unknown ids store nothing and report 0.
        if (!SOUND_IDS.contains(id)) {
            return 0.0f;
        }

        float normalized = clampVolume(value);
        data.soundVolumes.put(id, normalized);
        save();
        return normalized;
    }

    public static float adjustSoundVolume(String id, float delta) {
        // Steps land on tenths, e.g. 0.7 + 0.1 rounds to 0.8, while 2.0 + 0.1 becomes 2.1 and is
        // clamped back to 2.0.
        return soundVolume(id, Math.round((soundVolume(id) + delta) * 10.0f) / 10.0f);
    }

    public static boolean favorite(String gymId) {
        return gymId != null && data.favorites.contains(gymId);
    }

    public static boolean toggleFavorite(String gymId) {
        if (gymId == null || !gymId.matches("[a-z0-9_-]{1,48}")) {
            return false;
        }
        // add returns false when the id is already present, so a second toggle removes it and
        // returns false.
        boolean added = data.favorites.add(gymId);
        if (!added) {
            data.favorites.remove(gymId);
        }

        save();
        return added;
    }

    public static int favoriteCount() {
        return data.favorites.size();
    }

    public static void clearFavorites() {
        data.favorites.clear();
        save();
    }

    private static void save() {
        try {
            Files.writeString(FILE, GSON.toJson(data) + System.lineSeparator(), StandardCharsets.UTF_8);
        } catch (Exception ignored) {
        }
    }

    private static float clampVolume(float value) {
        // NaN and infinities reset to full volume. Other values round to one decimal inside 0–2,
        // e.g. 1.26 becomes 1.3 and -0.4 becomes 0.0.
        if (!Float.isFinite(value)) {
            return 1.0f;
        }
        return Math.max(0.0f, Math.min(2.0f, Math.round(value * 10.0f) / 10.0f));
    }

    /** JSON shape. Unknown fields are simply ignored by Gson. */
    private static final class Data {
        boolean reducedMotion = false;
        boolean sounds = true;
        /**
         * Each sound starts at 1.0, so a fresh instance already matches what load would produce.
         */
        Map<String, Float> soundVolumes = defaults();
        Set<String> favorites = new LinkedHashSet<>();

        private static Map<String, Float> defaults() {
            LinkedHashMap<String, Float> values = new LinkedHashMap<>();
            SOUND_IDS.forEach(id -> values.put(id, 1.0f));
            return values;
        }
    }
}
