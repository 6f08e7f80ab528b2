/*
 * Tests the per-gym screen that key 71 ('G') opens on a joined client. Arrow keys step through the
 * gyms and wrap at both ends, a state that arrives while it is open updates it in place, challenge
 * and warp send actions and play sounds, and a locked gym or missing warp permission only plays
 * the error sound. The parameterised test checks that each gym theme draws its own title. opened
 * leaves out a single marker line so checks see only what happens after opening.
 */
package dev.talnolin.client.ui;

import static dev.talnolin.client.TestClient.screen;
import static dev.talnolin.client.TestClient.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.talnolin.client.TestClient;
import dev.talnolin.client.network.GymStatePayload;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class GymScreenTest {
    private static final String ERROR = "sound: stellar_gyms_client:ui_error 1.0";

    @Test
    void gOpensItAndArrowsWrapThroughTheGyms() {
        TestClient client = opened(state());
        assertTrue(client.out.contains("screen: GymScreen"));
        assertTrue(client.strings().containsAll(List.of("SG // NIGHT METRO", "Ember Spire")));
        // Key 263 (Left) from the first gym wraps to the last, and key 262 (Right) wraps back.
        client.run("key 263");
        assertTrue(client.strings().containsAll(List.of("ABYSSAL GYM SONAR", "DRAGON CHAMBER")), client.strings()::toString);
        client.run("key 262");
        assertTrue(client.strings().contains("SG // NIGHT METRO"));
    }

    @Test
    void aStateWhileOpenUpdatesItInPlace() {
        TestClient client = opened(state());
        Object open = screen();
        // Key 262 moves to the second gym, so the update must keep that selection rather than jump
        // back to the first.
        client.run("key 262");
        client.out.clear();
        client.main.send(state(json -> json.addProperty("pendingRewards", 7)));
        client.run("");
        assertSame(open, screen());
        // Updating in place prints nothing: no screen change, sound or send.
        assertTrue(client.out.isEmpty(), client.out::toString);
        assertTrue(client.strings().containsAll(List.of("LUNAR SUCCESSION ARCHIVE", "CLAIM 7")));
    }

    @Test
    void challengeClosesAndSends() {
        TestClient client = opened(state());
        // Key 257 (Enter) challenges the shown gym: the screen closes first, then the action is
        // sent and the select sound plays.
        assertEquals(List.of("screen: none", "sent: GymActionPayload[action=challenge, gymId=ember_spire]",
                "sound: stellar_gyms_client:ui_select 1.0"), client.run("key 257"));
    }

    @Test
    void aLockedGymOnlyPlaysTheErrorSound() {
        TestClient client = opened(state(json -> json.getAsJsonArray("gyms").get(0).getAsJsonObject().addProperty("available", false)));
        // Both key 67 ('C') and a click on the SERVICE: label are refused for an unavailable gym,
        // and the screen stays open.
        assertEquals(List.of(ERROR), client.run("key 67"));
        assertEquals(List.of(ERROR), client.click("SERVICE: "));
        assertInstanceOf(GymScreen.class, screen());
    }

    @Test
    void warpNeedsPermissionEight() {
        // Mask 1 lacks the bit 8 that warping needs; the example state has it, and there the send
        // and sound come before the screen closes, the reverse of a challenge.
        assertEquals(List.of(ERROR), opened(state(json -> json.addProperty("permissionMask", 1))).click("WARP"));
        assertEquals(List.of("sent: GymActionPayload[action=warp, gymId=ember_spire]",
                "sound: stellar_gyms_client:ui_select 1.0", "screen: none"), opened(state()).click("WARP"));
    }

    @ParameterizedTest
    @CsvSource({
            "astral_observatory, STELLAR OBSERVATORY // GYM ARRAY", "glass_menagerie, THE GLASS MENAGERIE",
            "neon_metro, SG // NIGHT METRO", "clockwork_vault, CLOCKWORK SUCCESSION VAULT",
            "verdant_conservatory, VERDANT LEADER CONSERVATORY", "abyssal_sonar, ABYSSAL GYM SONAR",
            "royal_tactics, THE STELLAR WAR ROOM", "arcade_gauntlet, ★ STELLAR GYM GAUNTLET ★",
            "weather_beacon, STELLAR WEATHER BEACON", "lunar_archive, LUNAR SUCCESSION ARCHIVE"})
    void eachGymThemeDrawsItsOwnTitle(String theme, String title) {
        // The theme is set on the first gym, which is the one shown on opening.
        TestClient client = opened(state(json -> json.getAsJsonArray("gyms").get(0).getAsJsonObject().addProperty("theme", theme)));
        assertTrue(client.strings().contains(title), client.strings()::toString);
    }

    private static TestClient opened(GymStatePayload state) {
        TestClient client = TestClient.joined(state);
        // Key 71 opens the screen; the output is then replaced by one marker line so each test
        // checks only what happens next.
        client.run("key 71");
        client.out.clear();
        client.out.add("screen: GymScreen");
        return client;
    }
}
