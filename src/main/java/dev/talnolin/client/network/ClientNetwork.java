/*
 * Manages this client's side of the gym channel and tracks whether the current server supports it.
 * On connect, a hello is sent if the server has the channel. Incoming state payloads either
 * refresh an open hub or gym screen or open a new hub. Outgoing sends go through sendToServer,
 * which checks channel support first and returns false when the payload cannot be sent.
 */
package dev.talnolin.client.network;

import dev.talnolin.client.TalnoLinClient;
import dev.talnolin.client.ui.GymScreen;
import dev.talnolin.client.ui.StellarHubScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.Connection;
import net.minecraft.network.ConnectionProtocol;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Client endpoint for the gym UI protocol. */
public final class ClientNetwork {
    /**
     * The connection that serverAvailable refers to. When a different connection appears,
     * availability is reset so stale support is not reused.
     */
    private static volatile Connection activeConnection;
    /**
     * Updated by the state handler, connect, disconnect and each send. It is volatile so that a
     * write made on one thread is visible to readers on other threads.
     */
    private static volatile boolean serverAvailable;

    private ClientNetwork() {
    }

    /**
     * The registrar version string and the hello payload both use PROTOCOL, so the two stay in
     * step. Optional registration lets the client join servers without this channel.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(Integer.toString(TalnoLinClient.PROTOCOL)).optional();
        // Receiving any state proves the server speaks the channel. An open hub or gym screen gets
        // the new data in place. A new hub opens only when no such screen is showing and the
        // server asked for it.
        registrar.playToClient(GymStatePayload.TYPE, GymStatePayload.STREAM_CODEC, (payload, context) -> {
            serverAvailable = true;
            Minecraft minecraft = Minecraft.getInstance();
            Screen screen = minecraft.screen;
            if (screen instanceof StellarHubScreen hub) {
                hub.update(payload);
            } else if (screen instanceof GymScreen gym) {
                gym.update(payload);
            } else if (payload.openScreen()) {
                minecraft.setScreen(new StellarHubScreen(payload));
            }
        });
        // Both serverbound types are registered so that this side can encode and send them. Their
        // handler bodies are empty because this side only sends them.
        registrar.playToServer(ClientHelloPayload.TYPE, ClientHelloPayload.STREAM_CODEC, (payload, context) -> {
        });
        registrar.playToServer(GymActionPayload.TYPE, GymActionPayload.STREAM_CODEC, (payload, context) -> {
        });
    }

    /**
     * Only sends the hello when the server has the hello channel, so a server without this channel
     * receives nothing.
     */
    public static void connected(Connection connection) {
        activeConnection = connection;
        serverAvailable = supports(connection, ClientHelloPayload.TYPE);
        if (serverAvailable) {
            PacketDistributor.sendToServer(new ClientHelloPayload(TalnoLinClient.PROTOCOL));
        }
    }

    /**
     * The identity check stops a late disconnect from an earlier connection from clearing the
     * state of a newer one.
     */
    public static void disconnected(Connection connection) {
        if (connection == activeConnection) {
            activeConnection = null;
            serverAvailable = false;
        }
    }

    /**
     * Returns true only after handing the payload to PacketDistributor. Returns false when there
     * is no play connection or the server lacks this payload's channel, and clears serverAvailable
     * in both of those cases.
     */
    public static boolean sendToServer(CustomPacketPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.getConnection() == null) {
            serverAvailable = false;
            return false;
        }
        Connection connection = minecraft.getConnection().getConnection();
        // If the live connection differs from the recorded one, the new one is adopted and
        // availability starts at false until the check below passes.
        if (connection != activeConnection) {
            activeConnection = connection;
            serverAvailable = false;
        }
        if (!supports(connection, payload.type())) {
            serverAvailable = false;
            return false;
        }
        serverAvailable = true;
        PacketDistributor.sendToServer(payload);
        return true;
    }

    public static boolean serverAvailable() {
        return serverAvailable;
    }

    /**
     * Returns false for a null connection. Otherwise it asks NeoForge whether the connection has a
     * PLAY channel with this payload's id.
     */
    private static boolean supports(Connection connection, CustomPacketPayload.Type<?> type) {
        return connection != null && NetworkRegistry.hasChannel(connection, ConnectionProtocol.PLAY, type.id());
    }
}
