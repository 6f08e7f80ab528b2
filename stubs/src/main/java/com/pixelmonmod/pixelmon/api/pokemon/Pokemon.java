// Stand-in for Pixelmon's Pokemon: one creature of a species.
package com.pixelmonmod.pixelmon.api.pokemon;

import com.pixelmonmod.pixelmon.api.pokemon.species.Species;

public record Pokemon(Species species) {
}
