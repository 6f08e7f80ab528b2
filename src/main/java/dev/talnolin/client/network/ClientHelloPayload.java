/*
 * Carries the client's protocol number to the server as a single var-int. ClientNetwork sends it
 * once, on connect, when the server has registered this channel.
 */
package dev.talnolin.client.network;

import dev.talnolin.client.TalnoLinClient;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ClientHelloPayload(int protocol) implements CustomPacketPayload {
    /**
     * The id is checked against the connection's PLAY channels before any send, so it must match
     * the id the server registers.
     */
    public static final CustomPacketPayload.Type<ClientHelloPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath(TalnoLinClient.SERVER_MODID, "client_hello"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ClientHelloPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ClientHelloPayload decode(RegistryFriendlyByteBuf buf) {
            return new ClientHelloPayload(buf.readVarInt());
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, ClientHelloPayload value) {
            buf.writeVarInt(value.protocol);
        }
    };

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
