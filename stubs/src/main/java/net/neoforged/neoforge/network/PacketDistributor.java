// Stand-in for NeoForge's PacketDistributor: encodes a payload with its registered codec and hands the
// bytes to the joined server.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft.getInstance().getConnection().getConnection().send(payload.type().id(), NetworkRegistry.encode(payload));
    }
}
