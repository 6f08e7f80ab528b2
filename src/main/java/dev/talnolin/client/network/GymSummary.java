/*
 * Describes one gym as the client sees it: text fields, leader and streak data, counters, reward
 * and access text, a flag for whether the gym is available with a reason, its team, and its recent
 * battles. The codec writes and reads all 27 components in one fixed order. Strings are bounded by
 * per-field character limits, and list counts are clamped when decoded. Instances are nested
 * inside GymStatePayload.
 */
package dev.talnolin.client.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record GymSummary(String id, String name, String description, String theme, String gymType, String badgeItem,
                         String badgeName, String kind, int eliteOrder, boolean badgeEarned, String leader,
                         boolean initialLeader, boolean featured, int streak, long totalChallenges,
                         long totalTakeovers, long totalDefenses, long personalWins, long personalLosses,
                         String rewardMoney, String rewardCurrencies, String access, boolean warpAvailable,
                         boolean available, String reason, List<PokemonSummary> team,
                         List<BattleHistorySummary> recentHistory) {
    public static final StreamCodec<RegistryFriendlyByteBuf, GymSummary> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public GymSummary decode(RegistryFriendlyByteBuf b) {
            // Variables in a single declaration are initialized left to right, so these grouped
            // reads still follow the write order: id, name, description, theme. The same holds for
            // each grouped line below.
            String id = b.readUtf(48), name = b.readUtf(64), description = b.readUtf(240), theme = b.readUtf(32);
            String type = b.readUtf(128), badge = b.readUtf(96), badgeName = b.readUtf(64), kind = b.readUtf(16);
            int eliteOrder = b.readVarInt();
            boolean badgeEarned = b.readBoolean();
            String leader = b.readUtf(64);
            boolean initial = b.readBoolean(), featured = b.readBoolean();
            int streak = b.readVarInt();
            long totalChallenges = b.readVarLong(), totalTakeovers = b.readVarLong(), totalDefenses = b.readVarLong();
            long personalWins = b.readVarLong(), personalLosses = b.readVarLong();
            String money = b.readUtf(32), currencies = b.readUtf(64), access = b.readUtf(96);
            boolean warp = b.readBoolean(), available = b.readBoolean();
            String reason = b.readUtf(240);
            // At most six team members are decoded. The count is clamped so that a negative or
            // huge value cannot drive the allocation or the loop.
            int teamLen = Math.max(0, Math.min(6, b.readVarInt()));
            List<PokemonSummary> team = new ArrayList<>(teamLen);
            for (int i = 0; i < teamLen; i++) {
                team.add(PokemonSummary.STREAM_CODEC.decode(b));
            }
            // Recent history is clamped to the range 0 to 8, matching the limit(8) used when
            // writing.
            int historyLen = Math.max(0, Math.min(8, b.readVarInt()));
            List<BattleHistorySummary> history = new ArrayList<>(historyLen);
            for (int i = 0; i < historyLen; i++) {
                history.add(BattleHistorySummary.STREAM_CODEC.decode(b));
            }
            // Lists are copied into unmodifiable form before the record is built.
            return new GymSummary(id, name, description, theme, type, badge, badgeName, kind, eliteOrder,
                    badgeEarned, leader, initial, featured, streak, totalChallenges, totalTakeovers, totalDefenses,
                    personalWins, personalLosses, money, currencies, access, warp, available, reason,
                    List.copyOf(team), List.copyOf(history));
        }

        @Override
        public void encode(RegistryFriendlyByteBuf b, GymSummary v) {
            // Each writeUtf limit here must equal the matching readUtf limit in decode, for
            // example 240 characters for description and reason.
            b.writeUtf(v.id, 48);
            b.writeUtf(v.name, 64);
            b.writeUtf(v.description, 240);
            b.writeUtf(v.theme, 32);
            b.writeUtf(v.gymType, 128);
            b.writeUtf(v.badgeItem, 96);
            b.writeUtf(v.badgeName, 64);
            b.writeUtf(v.kind, 16);
            b.writeVarInt(v.eliteOrder);
            b.writeBoolean(v.badgeEarned);
            b.writeUtf(v.leader, 64);
            b.writeBoolean(v.initialLeader);
            b.writeBoolean(v.featured);
            b.writeVarInt(v.streak);
            b.writeVarLong(v.totalChallenges);
            b.writeVarLong(v.totalTakeovers);
            b.writeVarLong(v.totalDefenses);
            b.writeVarLong(v.personalWins);
            b.writeVarLong(v.personalLosses);
            b.writeUtf(v.rewardMoney, 32);
            b.writeUtf(v.rewardCurrencies, 64);
            b.writeUtf(v.access, 96);
            b.writeBoolean(v.warpAvailable);
            b.writeBoolean(v.available);
            b.writeUtf(v.reason, 240);
            b.writeVarInt(v.team.size());
            v.team.forEach(pokemon -> PokemonSummary.STREAM_CODEC.encode(b, pokemon));
            // Only the first eight battles are written, and the count reflects that number. A gym
            // with 12 past battles sends 8.
            var history = v.recentHistory.stream().limit(8).toList();
            b.writeVarInt(history.size());
            history.forEach(battle -> BattleHistorySummary.STREAM_CODEC.encode(b, battle));
        }
    };
}
