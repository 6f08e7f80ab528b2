/*
 * Holds the player's own statistics for the gym menu: score and rank, battle counters, streaks,
 * timestamps, circuit and badge progress, elite progress, notices, and the names of held and
 * conquered gyms. The codec walks all 31 components in a fixed order. It caps notices at 20 and
 * each name list at 64 entries, capping on write and clamping on read. The two overloaded strings
 * helpers read and write the name lists.
 */
package dev.talnolin.client.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record PlayerProfile(String name, long score, int rank, long challengesStarted, long wins, long losses,
                            long takeovers, long defenseWins, long bestStreak, long currentWinStreak,
                            long bestWinStreak, long flawlessWins, long featuredWins, long rewardsClaimed,
                            long firstSeenAt, long lastBattleAt, int circuitProgress, int circuitGoal,
                            boolean circuitClaimed, int qualifyingBadges, int badgeRequirement, int eliteStage,
                            int eliteMembers, long eliteCompletions, int eliteBestStage, long eliteLosses,
                            boolean eliteQualified, int unreadNotices, List<PlayerNoticeSummary> notices,
                            List<String> heldGyms, List<String> conqueredGyms) {
    public static final StreamCodec<RegistryFriendlyByteBuf, PlayerProfile> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public PlayerProfile decode(RegistryFriendlyByteBuf b) {
            // Every read below mirrors a write in encode at the same position. Adding a field
            // means inserting it at the same point in both methods.
            String name = b.readUtf(64);
            long score = b.readVarLong();
            int rank = b.readVarInt();
            long challengesStarted = b.readVarLong();
            long wins = b.readVarLong(), losses = b.readVarLong(), takeovers = b.readVarLong();
            long defenseWins = b.readVarLong(), bestStreak = b.readVarLong(), currentWinStreak = b.readVarLong();
            long bestWinStreak = b.readVarLong(), flawlessWins = b.readVarLong(), featuredWins = b.readVarLong();
            long rewardsClaimed = b.readVarLong(), firstSeenAt = b.readVarLong(), lastBattleAt = b.readVarLong();
            int circuitProgress = b.readVarInt(), circuitGoal = b.readVarInt();
            boolean circuitClaimed = b.readBoolean();
            int qualifyingBadges = b.readVarInt(), badgeRequirement = b.readVarInt();
            int eliteStage = b.readVarInt(), eliteMembers = b.readVarInt();
            long eliteCompletions = b.readVarLong();
            int eliteBestStage = b.readVarInt();
            long eliteLosses = b.readVarLong();
            boolean eliteQualified = b.readBoolean();
            // unreadNotices is sent on its own as a separate field and is not derived from the
            // notices list below.
            int unreadNotices = b.readVarInt();
            // Notices are clamped to the range 0 to 20, matching limit(20) in encode.
            int noticeCount = Math.max(0, Math.min(20, b.readVarInt()));
            List<PlayerNoticeSummary> notices = new ArrayList<>(noticeCount);
            for (int i = 0; i < noticeCount; i++) {
                notices.add(PlayerNoticeSummary.STREAM_CODEC.decode(b));
            }
            // The two strings(b) calls run left to right, so heldGyms is read before
            // conqueredGyms, the same order encode writes them.
            return new PlayerProfile(name, score, rank, challengesStarted, wins, losses, takeovers, defenseWins,
                    bestStreak, currentWinStreak, bestWinStreak, flawlessWins, featuredWins, rewardsClaimed,
                    firstSeenAt, lastBattleAt, circuitProgress, circuitGoal, circuitClaimed, qualifyingBadges,
                    badgeRequirement, eliteStage, eliteMembers, eliteCompletions, eliteBestStage, eliteLosses,
                    eliteQualified, unreadNotices, List.copyOf(notices), strings(b), strings(b));
        }

        @Override
        public void encode(RegistryFriendlyByteBuf b, PlayerProfile v) {
            b.writeUtf(v.name, 64);
            b.writeVarLong(v.score);
            b.writeVarInt(v.rank);
            b.writeVarLong(v.challengesStarted);
            b.writeVarLong(v.wins);
            b.writeVarLong(v.losses);
            b.writeVarLong(v.takeovers);
            b.writeVarLong(v.defenseWins);
            b.writeVarLong(v.bestStreak);
            b.writeVarLong(v.currentWinStreak);
            b.writeVarLong(v.bestWinStreak);
            b.writeVarLong(v.flawlessWins);
            b.writeVarLong(v.featuredWins);
            b.writeVarLong(v.rewardsClaimed);
            b.writeVarLong(v.firstSeenAt);
            b.writeVarLong(v.lastBattleAt);
            b.writeVarInt(v.circuitProgress);
            b.writeVarInt(v.circuitGoal);
            b.writeBoolean(v.circuitClaimed);
            b.writeVarInt(v.qualifyingBadges);
            b.writeVarInt(v.badgeRequirement);
            b.writeVarInt(v.eliteStage);
            b.writeVarInt(v.eliteMembers);
            b.writeVarLong(v.eliteCompletions);
            b.writeVarInt(v.eliteBestStage);
            b.writeVarLong(v.eliteLosses);
            b.writeBoolean(v.eliteQualified);
            b.writeVarInt(v.unreadNotices);
            // At most 20 notices are written, and the count sent is the truncated size.
            var notices = v.notices.stream().limit(20).toList();
            b.writeVarInt(notices.size());
            notices.forEach(notice -> PlayerNoticeSummary.STREAM_CODEC.encode(b, notice));
            // heldGyms is written before conqueredGyms, and decode depends on that order.
            strings(b, v.heldGyms);
            strings(b, v.conqueredGyms);
        }
    };

    /**
     * Reads a count clamped to the range 0 to 64, then reads that many strings of up to 64
     * characters each. It returns an unmodifiable list.
     */
    private static List<String> strings(RegistryFriendlyByteBuf b) {
        int length = Math.max(0, Math.min(64, b.readVarInt()));
        List<String> values = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            values.add(b.readUtf(64));
        }
        return List.copyOf(values);
    }

    private static void strings(RegistryFriendlyByteBuf b, List<String> values) {
        // A null list is written as a count of 0, so the reader gets an empty list. Otherwise only
        // the first 64 names are sent, matching the read clamp.
        var safe = values == null ? List.<String>of() : values.stream().limit(64).toList();
        b.writeVarInt(safe.size());
        safe.forEach(value -> b.writeUtf(value, 64));
    }
}
