// Stand-in for NeoForge's NetworkRegistry: the registered payloads, which channels a connection has,
// and the coding of payloads to and from bytes with their registered codecs.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private static final Map<ResourceLocation, Registration> PAYLOADS = new HashMap<>();

    private NetworkRegistry() {
    }

    /** True where this client registered the channel and the connection's server offers it. */
    public static boolean hasChannel(Connection connection, ConnectionProtocol protocol, ResourceLocation channel) {
        // The protocol argument is ignored here; NeoForge checks the channels negotiated for that
        // protocol.
        return PAYLOADS.containsKey(channel) && connection.offers(channel);
    }

    @SuppressWarnings("unchecked")
    public static byte[] encode(CustomPacketPayload payload) {
        ByteBuf bytes = Unpooled.buffer();
        ((StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) registration(payload.type().id()).codec)
                .encode(new RegistryFriendlyByteBuf(bytes), payload);
        return ByteBufUtil.getBytes(bytes);
    }

    public static CustomPacketPayload decode(ResourceLocation channel, byte[] bytes) {
        return (CustomPacketPayload) registration(channel).codec.decode(new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(bytes)));
    }

    /** Bytes that arrive on a channel are decoded with its registered codec and run by its handler. */
    @SuppressWarnings("unchecked")
    public static void receive(ResourceLocation channel, byte[] bytes) {
        ((IPayloadHandler<CustomPacketPayload>) registration(channel).handler).handle(decode(channel, bytes), new IPayloadContext() {
        });
    }

    static void register(CustomPacketPayload.Type<?> type, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler) {
        PAYLOADS.put(type.id(), new Registration(codec, handler));
    }

    private static Registration registration(ResourceLocation channel) {
        Registration registration = PAYLOADS.get(channel);
        if (registration == null) throw new IllegalArgumentException("No payload registered on " + channel);
        return registration;
    }

    private record Registration(StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler) {
    }
}
