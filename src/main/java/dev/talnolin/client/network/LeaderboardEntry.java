/*
 * One ranked row of the leaderboard: rank, player name, score, win, loss and defense counts, best
 * streak, and number of gyms held. It is sent as var-ints and var-longs around a single name
 * string of up to 64 characters.
 */
package dev.talnolin.client.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record LeaderboardEntry(int rank, String name, long score, long wins, long losses, long defenseWins, long bestStreak, int gymsHeld) {
    public static final StreamCodec<RegistryFriendlyByteBuf, LeaderboardEntry> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public LeaderboardEntry decode(RegistryFriendlyByteBuf b) {
            // Arguments are read left to right in exactly the order encode writes them, so
            // reordering the record components would require changing both methods.
            return new LeaderboardEntry(b.readVarInt(), b.readUtf(64), b.readVarLong(), b.readVarLong(), b.readVarLong(), b.readVarLong(), b.readVarLong(), b.readVarInt());
        }

        @Override
        public void encode(RegistryFriendlyByteBuf b, LeaderboardEntry value) {
            b.writeVarInt(value.rank);
            b.writeUtf(value.name, 64);
            b.writeVarLong(value.score);
            b.writeVarLong(value.wins);
            b.writeVarLong(value.losses);
            b.writeVarLong(value.defenseWins);
            b.writeVarLong(value.bestStreak);
            b.writeVarInt(value.gymsHeld);
        }
    };
}
