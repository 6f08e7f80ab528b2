// Stand-in for Pixelmon's species registry: national dex 1 to 1025 are species, anything else is none.
package com.pixelmonmod.pixelmon.api.registries;

import com.pixelmonmod.pixelmon.api.pokemon.species.Species;

import java.util.Optional;

public final class PixelmonSpecies {
    private PixelmonSpecies() {
    }

    public static Optional<Species> fromDex(int dex) {
        return dex >= 1 && dex <= 1025 ? Optional.of(new Species(dex)) : Optional.empty();
    }
}
