/*
 * Checks how preferences are read from talnolin-client.json, cleaned and written back. Each test
 * first builds a TestClient, which resets the file to an empty object, then edits the file or
 * calls the setters and checks both the getters and the saved text.
 */
package dev.talnolin.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.talnolin.client.TestClient;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ClientPreferencesTest {
    private static final Path FILE = TestClient.CONFIG.resolve("talnolin-client.json");

    @Test
    void loadCleansAHandEditedFileAndWritesItBack() throws IOException {
        new TestClient();
        // Written after boot so load sees a hand-edited file: an invalid favourite id, a null,
        // volumes out of range and an unknown sound id.
        Files.writeString(FILE, """
                {"sounds": false, "favorites": ["ember_spire", "Bad Id!", null],
                 "soundVolumes": {"select": 1.26, "error": 7, "badge": -1, "mystery": 0.5}}""");
        ClientPreferences.load();
        assertFalse(ClientPreferences.sounds());
        assertTrue(ClientPreferences.favorite("ember_spire"));
        assertEquals(1, ClientPreferences.favoriteCount());
        // 1.26 rounds to the tenth 1.3, 7 is held at 2.0 and -1 at 0.0; league is missing and
        // takes the default 1.0.
        assertEquals(1.3f, ClientPreferences.soundVolume("select"));
        assertEquals(2.0f, ClientPreferences.soundVolume("error"));
        assertEquals(0.0f, ClientPreferences.soundVolume("badge"));
        assertEquals(1.0f, ClientPreferences.soundVolume("league"));
        String saved = Files.readString(FILE);
        // load saves the cleaned values, so the unknown id and the bad favourite are gone and a
        // default such as challenge is filled in.
        assertFalse(saved.contains("mystery") || saved.contains("Bad Id"));
        assertTrue(saved.contains("\"challenge\": 1.0"));
    }

    @Test
    void aBrokenFileFallsBackToDefaults() throws IOException {
        new TestClient();
        // Set to false first, so the check below shows that load reset the value rather than
        // keeping it.
        ClientPreferences.sounds(false);
        Files.writeString(FILE, "{ not json");
        ClientPreferences.load();
        assertTrue(ClientPreferences.sounds());
        assertEquals(0, ClientPreferences.favoriteCount());
    }

    @Test
    void volumesStepByTenthsWithinZeroAndTwoAndUnknownIdsAreNotStored() {
        new TestClient();
        // From the default 1.0 a step of -0.2 gives 0.8; 9 is held at 2.0, NaN falls back to 1.0,
        // an unknown id reads 0.0 and a favourite id with path characters is refused.
        assertEquals(0.8f, ClientPreferences.adjustSoundVolume("select", -.2f));
        assertEquals(2.0f, ClientPreferences.soundVolume("select", 9f));
        assertEquals(1.0f, ClientPreferences.soundVolume("select", Float.NaN));
        assertEquals(0.0f, ClientPreferences.soundVolume("mystery", 1f));
        assertFalse(ClientPreferences.toggleFavorite("../escape"));
        assertEquals(0, ClientPreferences.favoriteCount());
    }
}
