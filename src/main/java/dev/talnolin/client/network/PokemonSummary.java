/*
 * Carries a compact Pokémon description as a record and serialises it with a hand-written stream
 * codec that writes the seven components in declaration order: var-ints, bounded strings and two
 * flags.
 */
package dev.talnolin.client.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record PokemonSummary(int dex, String species, String form, int level, boolean shiny,
                             boolean legendary, String heldItem) {
    public static final StreamCodec<RegistryFriendlyByteBuf, PokemonSummary> STREAM_CODEC = new StreamCodec<>() {
        @Override public PokemonSummary decode(RegistryFriendlyByteBuf buffer) {
            // Fields are read in exactly the order encode writes them, so reordering or adding a
            // component in one method without the other shifts every later field; the 64, 48 and
            // 96 length caps must also match on both sides.
            return new PokemonSummary(buffer.readVarInt(), buffer.readUtf(64), buffer.readUtf(48),
                    buffer.readVarInt(), buffer.readBoolean(), buffer.readBoolean(), buffer.readUtf(96));
        }
        @Override public void encode(RegistryFriendlyByteBuf buffer, PokemonSummary value) {
            buffer.writeVarInt(value.dex); buffer.writeUtf(value.species, 64); buffer.writeUtf(value.form, 48);
            buffer.writeVarInt(value.level); buffer.writeBoolean(value.shiny); buffer.writeBoolean(value.legendary);
            buffer.writeUtf(value.heldItem, 96);
        }
    };
}
