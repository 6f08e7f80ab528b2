package dev.talnolin.client.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.talnolin.client.TestClient;

import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;

import org.junit.jupiter.api.Test;

class GymStatePayloadTest {
    @Test
    void fullStateSurvivesTheWire() {
        GymStatePayload state = TestClient.state();
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        GymStatePayload.STREAM_CODEC.encode(buffer, state);
        assertEquals(state, GymStatePayload.STREAM_CODEC.decode(buffer));
    }
}
