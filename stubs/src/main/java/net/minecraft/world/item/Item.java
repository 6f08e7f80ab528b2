// Stand-in for Minecraft's Item: an item type named by its id.
package net.minecraft.world.item;

public record Item(String id) {
    public ItemStack getDefaultInstance() {
        return new ItemStack(id);
    }
}
