/*
 * Holds a full snapshot of the gym menu that the server sends to the client: display settings, a
 * permission mask, up to 64 gym summaries, up to 50 leaderboard entries and the player's profile.
 * Decoding and encoding walk the fields in the same fixed order, and the nested records use their
 * own codecs. ClientNetwork passes each decoded payload to the open screen or uses it to open a
 * new one.
 */
package dev.talnolin.client.network;

import dev.talnolin.client.TalnoLinClient;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record GymStatePayload(int protocol, boolean openScreen, String title, String menuTheme, String economy,
                              boolean clientSounds, boolean clientAnimations, long featuredEndsAt,
                              int pendingRewards, int permissionMask, List<GymSummary> gyms,
                              List<LeaderboardEntry> leaderboard, PlayerProfile profile) implements CustomPacketPayload {
    /**
     * Each constant is a distinct bit, so flags can be combined with OR in permissionMask. For
     * example, a mask of 5 grants challenge and refresh, and allows(ACTION_CLAIM) gives 5 & 2 = 0,
     * which is false.
     */
    public static final int ACTION_CHALLENGE = 1, ACTION_CLAIM = 2, ACTION_REFRESH = 4, ACTION_WARP = 8;
    public static final CustomPacketPayload.Type<GymStatePayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath(TalnoLinClient.SERVER_MODID, "state"));

    public static final StreamCodec<RegistryFriendlyByteBuf, GymStatePayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public GymStatePayload decode(RegistryFriendlyByteBuf b) {
            int protocol = b.readVarInt();
            boolean open = b.readBoolean();
            String title = b.readUtf(96);
            String theme = b.readUtf(32);
            String economy = b.readUtf(24);
            boolean clientSounds = b.readBoolean();
            boolean clientAnimations = b.readBoolean();
            long featuredEndsAt = b.readVarLong();
            int pending = b.readVarInt();
            int mask = b.readVarInt();
            // The count is clamped to the range 0 to 64 before allocating and looping. A sent
            // count of 100 gives 64, and a count of -3 gives 0.
            int len = Math.max(0, Math.min(64, b.readVarInt()));
            List<GymSummary> gyms = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                gyms.add(GymSummary.STREAM_CODEC.decode(b));
            }
            // The leaderboard count is clamped to the range 0 to 50 in the same way as the gym
            // count.
            int leaders = Math.max(0, Math.min(50, b.readVarInt()));
            List<LeaderboardEntry> board = new ArrayList<>(leaders);
            for (int i = 0; i < leaders; i++) {
                board.add(LeaderboardEntry.STREAM_CODEC.decode(b));
            }
            // List.copyOf yields unmodifiable lists. The profile is decoded last, as the final
            // argument, because encode writes it after both lists.
            return new GymStatePayload(protocol, open, title, theme, economy, clientSounds, clientAnimations,
                    featuredEndsAt, pending, mask, List.copyOf(gyms), List.copyOf(board),
                    PlayerProfile.STREAM_CODEC.decode(b));
        }

        @Override
        public void encode(RegistryFriendlyByteBuf b, GymStatePayload v) {
            b.writeVarInt(v.protocol);
            b.writeBoolean(v.openScreen);
            b.writeUtf(v.title, 96);
            b.writeUtf(v.menuTheme, 32);
            b.writeUtf(v.economy, 24);
            b.writeBoolean(v.clientSounds);
            b.writeBoolean(v.clientAnimations);
            b.writeVarLong(v.featuredEndsAt);
            b.writeVarInt(v.pendingRewards);
            b.writeVarInt(v.permissionMask);
            // Encode takes at most 64 gyms and writes the count of what it actually sends, which
            // keeps the sent count within the decoder's clamp.
            var gyms = v.gyms.stream().limit(64).toList();
            b.writeVarInt(gyms.size());
            gyms.forEach(g -> GymSummary.STREAM_CODEC.encode(b, g));
            // The leaderboard is truncated to 50 entries to match the decode limit.
            var board = v.leaderboard.stream().limit(50).toList();
            b.writeVarInt(board.size());
            board.forEach(entry -> LeaderboardEntry.STREAM_CODEC.encode(b, entry));
            PlayerProfile.STREAM_CODEC.encode(b, v.profile);
        }
    };

    /**
     * True if any bit of actions is set in the mask, so a combined flag like ACTION_CLAIM |
     * ACTION_WARP (10) passes when either bit is granted.
     */
    public boolean allows(int actions) {
        return (permissionMask & actions) != 0;
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
