/*
 * Drives a joined test client with key presses and checks the payloads sent and the sounds played,
 * as the server state, a sound preference and logging out change.
 */
package dev.talnolin.client.ui;

import static dev.talnolin.client.TestClient.state;
import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.talnolin.client.TestClient;
import dev.talnolin.client.config.ClientPreferences;

import java.util.List;

import org.junit.jupiter.api.Test;

class UiSoundsTest {
    private static final String REFRESH = "sent: GymActionPayload[action=refresh, gymId=]";

    @Test
    void soundsPlayOnlyWhenServerClientAndVolumeAllowThem() {
        TestClient client = TestClient.joined(state());
        // Key 82 sends a refresh and plays the select sound at full volume.
        assertEquals(List.of(REFRESH, "sound: stellar_gyms_client:ui_select 1.0"), client.run("key 82"));

        // With clientSounds off in the server state, the refresh is still sent but no sound plays.
        assertEquals(List.of(REFRESH), TestClient.joined(state(json -> json.addProperty("clientSounds", false))).run("key 82"));

        client = TestClient.joined(state());
        ClientPreferences.soundVolume("select", 0f);
        assertEquals(List.of(REFRESH), client.run("key 82"));
        client.main.logout();
        // With no connection nothing is sent, and the error sound still plays at 1.0 because only
        // the select volume was zeroed.
        assertEquals(List.of("sound: stellar_gyms_client:ui_error 1.0"), client.run("key 82"));
        assertEquals(List.of(), client.run("key 83"));
        assertEquals(List.of(), client.run("key 82"));
    }
}
