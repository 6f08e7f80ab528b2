/*
 * Checks the network codecs: a full state must decode equal to what was encoded, long lists are
 * cut on the wire, and strings over their caps fail in both directions. roundTrip encodes into a
 * fresh buffer and decodes from its start. repeat fills a history or notice list with made-up
 * entries to go past the caps.
 */
package dev.talnolin.client.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.talnolin.client.TestClient;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;

import org.junit.jupiter.api.Test;

class GymStatePayloadTest {
    @Test
    void fullStateSurvivesTheWire() {
        GymStatePayload state = TestClient.state();
        assertEquals(state, roundTrip(state));
    }

    @Test
    void historyIsCutToEightAndNoticesToTwenty() {
        GymStatePayload state = TestClient.state(json -> {
            JsonObject gym = json.getAsJsonArray("gyms").get(0).getAsJsonObject();
            // Ten history entries and 25 notices, each past its cap of eight and twenty.
            repeat(gym.getAsJsonArray("recentHistory"), 10);
            repeat(json.getAsJsonObject("profile").getAsJsonArray("notices"), 25);
        });
        GymStatePayload back = roundTrip(state);
        // The first entries are kept, in their order.
        assertEquals(state.gyms().get(0).recentHistory().subList(0, 8), back.gyms().get(0).recentHistory());
        assertEquals(state.profile().notices().subList(0, 20), back.profile().notices());
        // Cutting the other lists leaves the leaderboard untouched.
        assertEquals(state.leaderboard(), back.leaderboard());
    }

    @Test
    void aStringOverItsCapThrowsOnWriteAndOnRead() {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        // A 25-character gym id is over its cap, so the encoder refuses it.
        assertThrows(IllegalArgumentException.class, () -> GymActionPayload.STREAM_CODEC.encode(buffer, new GymActionPayload("a".repeat(25), "")));
        // Written directly with a larger cap of 48, going around the encoder's check, so the
        // decoder meets the long string and throws.
        buffer.writeUtf("a".repeat(25), 48);
        buffer.writeUtf("", 48);
        assertThrows(IllegalStateException.class, () -> GymActionPayload.STREAM_CODEC.decode(buffer));
        // A 17-character history result is over its cap, so encoding the whole state throws.
        assertThrows(IllegalArgumentException.class, () -> roundTrip(TestClient.state(json -> json.getAsJsonArray("gyms").get(0)
                .getAsJsonObject().getAsJsonArray("recentHistory").get(0).getAsJsonObject().addProperty("result", "X".repeat(17)))));
    }

    private static GymStatePayload roundTrip(GymStatePayload state) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        GymStatePayload.STREAM_CODEC.encode(buffer, state);
        return GymStatePayload.STREAM_CODEC.decode(buffer);
    }

    /**
     * Every entry carries the fields of both a history entry and a notice, so one helper fills
     * either list; the list is copied before removal so removing does not disturb the iteration.
     */
    private static void repeat(JsonArray list, int size) {
        List.copyOf(list.asList()).forEach(list::remove);
        for (int i = 0; i < size; i++) {
            JsonObject entry = new JsonObject();
            entry.addProperty("at", i);
            entry.addProperty("challenger", "p" + i);
            entry.addProperty("result", "VICTORY");
            entry.addProperty("leaderBefore", "a");
            entry.addProperty("leaderAfter", "b");
            entry.addProperty("kind", "DEFENSE");
            entry.addProperty("message", "notice " + i);
            entry.addProperty("read", false);
            list.add(entry);
        }
    }
}
