// Stand-in for Pixelmon's SpriteItemHelper: a photo item that names the Pokemon's species.
package com.pixelmonmod.pixelmon.api.util.helpers;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import net.minecraft.world.item.ItemStack;

public final class SpriteItemHelper {
    private SpriteItemHelper() {
    }

    public static ItemStack getPhoto(Pokemon pokemon) {
        return new ItemStack("pixelmon:photo of species #" + pokemon.species().dex());
    }
}
