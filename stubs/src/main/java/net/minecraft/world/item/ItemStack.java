// Stand-in for Minecraft's ItemStack: a stack known only by what it shows.
package net.minecraft.world.item;

public record ItemStack(String name) {
}
