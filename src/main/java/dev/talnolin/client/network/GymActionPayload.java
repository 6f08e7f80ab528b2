/*
 * Asks the server to perform a named action on one gym. The action string is capped at 24
 * characters and the gym id at 48, and these limits must match on both ends because readUtf
 * rejects longer strings.
 */
package dev.talnolin.client.network;

import dev.talnolin.client.TalnoLinClient;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record GymActionPayload(String action, String gymId) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<GymActionPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath(TalnoLinClient.SERVER_MODID, "action"));

    public static final StreamCodec<RegistryFriendlyByteBuf, GymActionPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public GymActionPayload decode(RegistryFriendlyByteBuf buf) {
            // The reads follow the same order as the writes in encode, action first and then
            // gymId.
            return new GymActionPayload(buf.readUtf(24), buf.readUtf(48));
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, GymActionPayload value) {
            buf.writeUtf(value.action, 24);
            buf.writeUtf(value.gymId, 48);
        }
    };

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
