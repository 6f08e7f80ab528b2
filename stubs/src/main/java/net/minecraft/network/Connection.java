// Stand-in for Minecraft's Connection: a link to a server that offers some mod channels and takes the
// bytes sent on them.
package net.minecraft.network;

import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;

public class Connection {
    private final Set<ResourceLocation> channels;
    private final BiConsumer<ResourceLocation, byte[]> server;

    public Connection(Set<ResourceLocation> channels, BiConsumer<ResourceLocation, byte[]> server) {
        this.channels = Set.copyOf(channels);
        this.server = server;
    }

    public boolean offers(ResourceLocation channel) {
        return channels.contains(channel);
    }

    public void send(ResourceLocation channel, byte[] bytes) {
        server.accept(channel, bytes);
    }
}
