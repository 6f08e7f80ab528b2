/*
 * Boots the client mod through TestClient and checks its start-up files, payload registration and
 * server handshake, then how incoming gym states drive the hub screen. Each test builds a fresh
 * TestClient, which resets preferences and text files, then joins a server, sends states, presses
 * keys or clicks labels. Results are read from the lines the client printed and the strings of the
 * last drawn frame. A frame is only drawn when a command runs, so an empty command follows a state
 * before anything on screen is checked.
 */
package dev.talnolin.client;

import static dev.talnolin.client.TestClient.screen;
import static dev.talnolin.client.TestClient.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;

import dev.talnolin.client.network.ClientHelloPayload;
import dev.talnolin.client.network.ClientNetwork;
import dev.talnolin.client.network.GymActionPayload;
import dev.talnolin.client.network.GymStatePayload;
import dev.talnolin.client.ui.StellarHubScreen;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;

class TalnoLinClientTest {
    @Test
    void startLoadsPreferencesWritesTextFilesAndRegistersThePayloads() throws IOException {
        new TestClient();
        assertTrue(Files.readString(TestClient.CONFIG.resolve("talnolin-client.json")).contains("\"soundVolumes\""));
        try (Stream<?> files = Files.list(TestClient.CONFIG.resolve("talnolin-client").resolve("ui-text"))) {
            // Boot must write exactly 21 text override files; adding or removing a page of
            // interface text changes this count.
            assertEquals(21, files.count());
        }
        Set<ResourceLocation> ids = Set.of(ClientHelloPayload.TYPE.id(), GymActionPayload.TYPE.id(), GymStatePayload.TYPE.id());
        // A server connection offering only the three payload ids; hasChannel reports each id only
        // if the client registered it for the play protocol.
        Connection server = new Connection(ids, (channel, bytes) -> { });
        ids.forEach(id -> assertTrue(NetworkRegistry.hasChannel(server, ConnectionProtocol.PLAY, id), id::toString));
    }

    @Test
    void helloGoesOnlyToAServerWithTheChannel() {
        TestClient client = new TestClient();
        // join(true) joins a server that offers the mod's channel, so the hello is sent, carrying
        // protocol 8.
        client.main.join(true);
        assertEquals(List.of("sent: ClientHelloPayload[protocol=8]"), client.out);

        client.out.clear();
        // Rejoining without the channel must leave the client with no usable server even though a
        // hello went out before.
        client.main.join(false);
        Minecraft.getInstance().setScreen(new StellarHubScreen(state()));
        client.run("");
        // With no channel the claim is refused locally: only the error sound plays and nothing is
        // sent.
        assertEquals(List.of("sound: stellar_gyms_client:ui_error 1.0"), client.click("CLAIM 2"));
        assertTrue(client.out.stream().noneMatch(line -> line.startsWith("sent:")));
    }

    @Test
    void aLateLogoutOfAnOldConnectionKeepsTheNewOne() {
        TestClient client = TestClient.joined(state());
        // Taken before the second join, so the disconnect below reports a connection that has
        // already been replaced.
        Connection old = Minecraft.getInstance().getConnection().getConnection();
        client.main.join(true);
        ClientNetwork.disconnected(old);
        assertTrue(ClientNetwork.serverAvailable());
    }

    @Test
    void stateOpensTheHubOnlyWhenAsked() {
        // openScreen false stores the state without opening anything; the unchanged example state
        // sent next does open the hub.
        TestClient client = TestClient.joined(state(json -> json.addProperty("openScreen", false)));
        assertNull(screen());
        client.main.send(state());
        assertInstanceOf(StellarHubScreen.class, screen());
        assertTrue(client.out.contains("screen: StellarHubScreen"));
    }

    @Test
    void stateUpdatesTheOpenHubAndKeepsTheDossierOnItsGym() {
        TestClient client = TestClient.joined(state());
        Object hub = screen();
        // Key 49 ('1') goes to the atlas, where OPEN DOSSIER opens the first listed gym, Ember
        // Spire.
        client.run("key 49");
        client.click("OPEN DOSSIER");
        assertTrue(client.strings().contains("EMBER SPIRE"));
        client.main.send(state(json -> {
            // Reversing the gyms moves Ember Spire out of the first slot, so the dossier has to
            // follow its gym rather than its list position; the claim count also changes from 2 to
            // 7.
            JsonArray gyms = json.getAsJsonArray("gyms"), reversed = new JsonArray();
            for (int i = gyms.size() - 1; i >= 0; i--) reversed.add(gyms.get(i));
            json.add("gyms", reversed);
            json.addProperty("pendingRewards", 7);
        }));
        client.run("");
        // The hub is updated in place, not replaced by a new screen.
        assertEquals(hub, screen());
        assertTrue(client.strings().containsAll(List.of("EMBER SPIRE", "CLAIM 7")), client.strings()::toString);
        assertFalse(client.strings().contains("CLAIM 2"));
    }
}
