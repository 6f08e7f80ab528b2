// Stand-in for Pixelmon's Species: a species known by its national dex number.
package com.pixelmonmod.pixelmon.api.pokemon.species;

public record Species(int dex) {
}
