// Stand-in for Minecraft's ConnectionProtocol: the play phase is the only one the project asks about.
package net.minecraft.network;

public enum ConnectionProtocol {
    PLAY
}
