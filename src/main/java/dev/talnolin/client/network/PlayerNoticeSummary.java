/*
 * One message shown to the player: a timestamp, a kind of up to 24 characters, a message of up to
 * 320 characters, and a read flag. PlayerProfile carries up to 20 of these.
 */
package dev.talnolin.client.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record PlayerNoticeSummary(long at, String kind, String message, boolean read) {
    public static final StreamCodec<RegistryFriendlyByteBuf, PlayerNoticeSummary> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public PlayerNoticeSummary decode(RegistryFriendlyByteBuf b) {
            // Constructor arguments are evaluated left to right, which matches the write order in
            // encode.
            return new PlayerNoticeSummary(b.readVarLong(), b.readUtf(24), b.readUtf(320), b.readBoolean());
        }

        @Override
        public void encode(RegistryFriendlyByteBuf b, PlayerNoticeSummary value) {
            b.writeVarLong(value.at);
            b.writeUtf(value.kind, 24);
            b.writeUtf(value.message, 320);
            b.writeBoolean(value.read);
        }
    };
}
