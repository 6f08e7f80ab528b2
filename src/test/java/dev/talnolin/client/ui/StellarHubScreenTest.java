/*
 * Tests the hub screen that the example state opens on a joined client. Keys 49 to 53 ('1' to '5')
 * switch pages, and TestClient.click presses the middle of the first drawn label with the given
 * text. Checks compare the printed lines for sends, sounds and screen changes, the strings of the
 * last frame, and the preferences file. Animations are off in the test state unless a test turns
 * them back on, in which case commands have to wait for page transitions.
 */
package dev.talnolin.client.ui;

import static dev.talnolin.client.TestClient.screen;
import static dev.talnolin.client.TestClient.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.talnolin.client.TestClient;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class StellarHubScreenTest {
    /**
     * A claim action carries an empty gym id.
     */
    private static final String CLAIM = "sent: GymActionPayload[action=claim, gymId=]";
    private static final String SELECT = "sound: stellar_gyms_client:ui_select 1.0";
    private static final String ERROR = "sound: stellar_gyms_client:ui_error 1.0";
    private static final Path PREFERENCES = TestClient.CONFIG.resolve("talnolin-client.json");

    @ParameterizedTest
    @CsvSource({
            "cosmic_forge, COSMIC FORGE // CENTRAL CONSTELLATION, GYM ATLAS, REWARD VAULT",
            "chrono_garden, THE SUCCESSION CLOCK NEVER STOPS, GYM SEEDS, HARVEST",
            "quantum_koi, FOLLOW THE CURRENT • CHOOSE A DESTINATION, GYM REEF, PEARL CACHE",
            "aurora_engine, ADMIN-CALIBRATED NETWORK CORE, GYM ARRAY, CLAIM CELL"})
    void homeOfEachMenuThemeNavigatesAndClaims(String theme, String tagline, String atlasCard, String claimCard) {
        // The menu theme changes the home tagline and the card labels; the claim card claims and
        // plays select, and the atlas card opens the atlas.
        TestClient client = TestClient.joined(state(json -> json.addProperty("menuTheme", theme)));
        assertTrue(client.strings().contains(tagline), client.strings()::toString);
        assertEquals(List.of(CLAIM, SELECT), client.click(claimCard));
        client.click(atlasCard);
        assertTrue(client.strings().contains("SUCCESSION GYM ATLAS"));
    }

    @Test
    void atlasFiltersAndOpensADossier() {
        TestClient client = TestClient.joined(state());
        client.run("key 49");
        // The atlas starts on ALL with Ember Spire starred; Granite Hall is not in this list.
        assertTrue(client.strings().containsAll(List.of("★ Ember Spire", "Tidal Archive", "Volt Yard", "Bloom Court")));
        assertFalse(client.strings().contains("Granite Hall"));
        // READY drops Volt Yard, FEATURED leaves only Ember Spire, and FAVORITES is empty because
        // a fresh TestClient has saved none.
        client.click("READY");
        assertFalse(client.strings().contains("Volt Yard"));
        client.click("FEATURED");
        assertEquals(List.of("★ Ember Spire"), names(client));
        client.click("FAVORITES");
        assertTrue(client.strings().contains("NO GYMS MATCH THIS FILTER"));
        client.click("ALL");
        // Back on ALL, OPEN DOSSIER opens Ember Spire and shows its leader and defending team.
        client.click("OPEN DOSSIER");
        assertTrue(client.strings().containsAll(List.of("EMBER SPIRE", "DEFENDED BY Kaida", "EXACT DEFENDING TEAM")));
    }

    @Test
    void badgeRoadAndEliteFourListTheirGymsInOrder() {
        // An elite order of 3 on the seventh gym puts it in the Elite Four list; key 52 plays the
        // badge reveal and key 53 the league gate.
        TestClient client = TestClient.joined(state(json -> json.getAsJsonArray("gyms").get(6).getAsJsonObject().addProperty("eliteOrder", 3)));
        assertEquals(List.of("sound: stellar_gyms_client:badge_reveal 1.0"), client.run("key 52"));
        assertEquals(List.of("Frost Hall", "Granite Hall"), client.strings().stream().filter(s -> s.endsWith(" Hall")).toList());
        assertEquals(List.of("sound: stellar_gyms_client:league_gate 1.0"), client.run("key 53"));
        assertEquals(List.of("Dragon Chamber", "Shadow Chamber"), client.strings().stream().filter(s -> s.endsWith(" Chamber")).toList());
    }

    @Test
    void dossierFavouriteToggles() throws IOException {
        TestClient client = dossier(state());
        // Each toggle is saved to the preferences file at once; key 70 ('F') toggles it back and
        // removes the id.
        client.click("☆ SAVE");
        assertTrue(client.strings().contains("★ SAVED"));
        assertTrue(Files.readString(PREFERENCES).contains("ember_spire"));
        client.run("key 70");
        assertTrue(client.strings().contains("☆ SAVE"));
        assertFalse(Files.readString(PREFERENCES).contains("ember_spire"));
    }

    @Test
    void dossierChallengeSendsAndCloses() {
        TestClient client = dossier(state());
        // The challenge stinger replaces the select sound, and the screen closes last.
        assertEquals(List.of("sent: GymActionPayload[action=challenge, gymId=ember_spire]",
                "sound: stellar_gyms_client:challenge_stinger 1.0", "screen: none"), client.click("BATTLE"));
    }

    @Test
    void aDossierWhoseGymsAreGoneTurnsToTheAtlasOnce() {
        TestClient client = dossier(state());
        // The open dossier's gym vanishes while animations are on; over two waits and two frames
        // only one select sound plays, so the turn to the atlas happens once.
        client.main.send(state(json -> {
            json.add("gyms", new JsonArray());
            json.addProperty("clientAnimations", true);
        }));
        assertEquals(List.of(SELECT), client.run("wait 200", "", "", "wait 400"));
        assertTrue(client.strings().contains("NO GYMS MATCH THIS FILTER"));
    }

    @Test
    void lockedDossierOnlyPlaysTheErrorSound() {
        TestClient client = dossier(state(json -> json.getAsJsonArray("gyms").get(0).getAsJsonObject().addProperty("available", false)));
        // The battle button reads LOCKED for an unavailable gym and only plays the error sound.
        assertEquals(List.of(ERROR), client.click("LOCKED"));
    }

    @Test
    void warpNeedsPermissionEight() {
        TestClient client = dossier(state(json -> json.addProperty("permissionMask", 1)));
        assertEquals(List.of(ERROR), client.click("WARP"));
        client = dossier(state());
        assertEquals(List.of("sent: GymActionPayload[action=warp, gymId=ember_spire]", SELECT, "screen: none"), client.click("WARP"));
    }

    @Test
    void leaderboardSortsByEachMode() {
        TestClient client = TestClient.joined(state());
        client.run("key 50");
        // Default order first, then each sort mode, read from the name column by board.
        assertEquals(List.of("Kaida", "Mira", "Rowan", "Tess"), board(client));
        client.click("VICTORIES");
        assertEquals(List.of("Rowan", "Kaida", "Mira", "Tess"), board(client));
        client.click("DEFENSES");
        assertEquals(List.of("Kaida", "Mira", "Tess", "Rowan"), board(client));
        client.click("BEST STREAK");
        assertEquals(List.of("Mira", "Kaida", "Rowan", "Tess"), board(client));
    }

    @Test
    void profileMarksNoticesReadAndClaims() {
        TestClient client = TestClient.joined(state());
        // Key 51 opens the profile with unread notices, so a read_notices action goes out after
        // the select sound.
        assertEquals(List.of(SELECT, "sent: GymActionPayload[action=read_notices, gymId=]"), client.run("key 51"));
        assertTrue(client.strings().contains("CLAIM"));
        assertEquals(List.of(CLAIM, SELECT), client.click("CLAIM"));
        // Leaving the profile first makes the next key 51 a real page change; with no unread
        // notices nothing is sent.
        client.run("key 49");
        client.main.send(state(json -> json.getAsJsonObject("profile").addProperty("unreadNotices", 0)));
        assertEquals(List.of(SELECT), client.run("key 51"));
    }

    @Test
    void settingsPersistTogglesAndClampVolumes() throws IOException {
        TestClient client = TestClient.joined(state());
        client.click("SETTINGS");
        client.click("REDUCED MOTION: OFF");
        assertTrue(client.strings().contains("REDUCED MOTION: ON"));
        // The toggle is written to the preferences file straight away.
        assertTrue(Files.readString(PREFERENCES).contains("\"reducedMotion\": true"));
        // Volumes step by tenths: from 100%, ten presses reach 200% and the last two are held;
        // twenty of the 21 presses bring it to 0% and the extra one is held.
        for (int i = 0; i < 12; i++) client.click("+");
        assertTrue(client.strings().contains("200%"));
        for (int i = 0; i < 21; i++) client.click("−");
        assertTrue(client.strings().contains("0%"));
        assertTrue(Files.readString(PREFERENCES).contains("\"select\": 0.0"));
        // Turning UI sounds off plays nothing for that click, and the choice is saved.
        assertEquals(List.of(), client.click("UI SOUNDS: ON"));
        assertTrue(Files.readString(PREFERENCES).contains("\"sounds\": false"));
    }

    @Test
    void settingsClearFavouritesAndReloadText() throws IOException {
        TestClient client = TestClient.joined(state());
        // Key 70 on the home page saves a favourite, so the count below starts at 1.
        client.run("key 70");
        client.click("SETTINGS");
        // Eight presses of key 267 (Page Down) scroll the settings down to the favourites count
        // and its buttons.
        for (int i = 0; i < 8; i++) client.run("key 267");
        assertTrue(client.strings().stream().anyMatch(s -> s.startsWith("1 saved locally")));
        client.click("CLEAR FAVORITES");
        assertTrue(client.strings().stream().anyMatch(s -> s.startsWith("0 saved locally")));

        Path file = TestClient.CONFIG.resolve("talnolin-client/ui-text/page_settings.json");
        JsonObject text = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        text.getAsJsonObject("entries").getAsJsonObject("client_settings").addProperty("text", "MY SETTINGS");
        Files.writeString(file, text.toString());
        // Reloading rereads the edited text file without a restart, so the new title shows at
        // once.
        client.click("RELOAD UI TEXT");
        assertTrue(client.strings().contains("MY SETTINGS"), client.strings()::toString);
    }

    @Test
    void aPageTransitionSwallowsClicksUntilTheCoverOpens() {
        TestClient client = TestClient.joined(state(json -> json.addProperty("clientAnimations", true)));
        // With animations on, a click while the page cover is still closing does nothing; after
        // 300 ms the same click claims.
        assertEquals(List.of(), client.click("CLAIM 2"));
        client.run("wait 300");
        assertEquals(List.of(CLAIM, SELECT), client.click("CLAIM 2"));
    }

    @Test
    void closeLeavesTheGame() {
        TestClient client = TestClient.joined(state());
        client.click("CLOSE");
        assertNull(screen());
    }

    /**
     * Opens the first dossier from the atlas and clears the output, so tests see only their own
     * actions.
     */
    private static TestClient dossier(dev.talnolin.client.network.GymStatePayload state) {
        TestClient client = TestClient.joined(state);
        client.run("key 49");
        client.click("OPEN DOSSIER");
        client.out.clear();
        return client;
    }

    /**
     * Keeps the drawn strings that name the four gyms of the atlas.
     */
    private static List<String> names(TestClient client) {
        return client.strings().stream().filter(s -> s.contains("Spire") || s.contains("Archive") || s.contains("Yard") || s.contains("Court")).toList();
    }

    /** The player names in the board's name column. */
    private static List<String> board(TestClient client) {
        // The name column is drawn at x 296; strings with a space, such as headers and values, are
        // left out.
        return client.frame().strings().stream().filter(s -> s.x() == 296 && !s.text().contains(" ")).map(s -> s.text()).toList();
    }
}
