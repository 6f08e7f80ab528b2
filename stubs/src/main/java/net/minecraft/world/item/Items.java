// Stand-in for Minecraft's Items: the one item the project names.
package net.minecraft.world.item;

public final class Items {
    public static final Item PAPER = new Item("minecraft:paper");

    private Items() {
    }
}
