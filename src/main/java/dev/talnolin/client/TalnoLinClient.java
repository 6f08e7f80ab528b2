package dev.talnolin.client;

import dev.talnolin.client.config.ClientPreferences;
import dev.talnolin.client.config.UiTextOverrides;
import dev.talnolin.client.network.ClientNetwork;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

/**
 * Loaded only on the physical client; a dedicated server never constructs this class.
 */
@Mod(value = TalnoLinClient.MODID, dist = Dist.CLIENT)
public final class TalnoLinClient {
    /** This mod's id. */
    public static final String MODID = "stellar_gyms_client";

    /** The server mod's id. */
    public static final String SERVER_MODID = "stellar_gyms";

    /** The wire version this client speaks. */
    public static final int PROTOCOL = 8;

    public TalnoLinClient(IEventBus modBus) {
        // Load local settings and text overrides before the network handlers are registered.
        ClientPreferences.load();
        UiTextOverrides.load();
        // Handlers are only added to the mod bus here; registration runs later, when the bus fires
        // that event.
        modBus.addListener(ClientNetwork::register);
    }

    /** Forwards client connection login and logout to the network layer. */
    @EventBusSubscriber(modid = TalnoLinClient.MODID, value = Dist.CLIENT)
    public static final class Events {
        private Events() {
        }

        @SubscribeEvent
        public static void loggedIn(ClientPlayerNetworkEvent.LoggingIn event) {
            // Every new connection is handed to the network layer before any mod payload can
            // arrive on it.
            ClientNetwork.connected(event.getConnection());
        }

        @SubscribeEvent
        public static void loggedOut(ClientPlayerNetworkEvent.LoggingOut event) {
            // Called with the connection being closed, so per-connection state can be dropped.
            ClientNetwork.disconnected(event.getConnection());
        }
    }
}
