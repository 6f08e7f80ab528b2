// Stand-in for NeoForge's IPayloadContext: the project's handlers use none of its members.
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {
}
