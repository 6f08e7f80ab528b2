/*
 * Holds one past battle at a gym: a timestamp, the challenger, the result, and the leader before
 * and after. It is written as a var-long followed by four strings, each capped at the character
 * limit given to writeUtf and readUtf.
 */
package dev.talnolin.client.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record BattleHistorySummary(long at, String challenger, String result, String leaderBefore, String leaderAfter) {
    public static final StreamCodec<RegistryFriendlyByteBuf, BattleHistorySummary> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public BattleHistorySummary decode(RegistryFriendlyByteBuf b) {
            // Java evaluates constructor arguments left to right, so these reads happen in the
            // same order that encode writes the fields.
            return new BattleHistorySummary(b.readVarLong(), b.readUtf(64), b.readUtf(16), b.readUtf(64), b.readUtf(64));
        }

        @Override
        public void encode(RegistryFriendlyByteBuf b, BattleHistorySummary value) {
            b.writeVarLong(value.at);
            b.writeUtf(value.challenger, 64);
            b.writeUtf(value.result, 16);
            b.writeUtf(value.leaderBefore, 64);
            b.writeUtf(value.leaderAfter, 64);
        }
    };
}
