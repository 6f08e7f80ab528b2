/*
 * Plays the mod's interface sound cues through the client sound manager. Five sound events are
 * registered under the mod's namespace; each public method picks one together with a preference
 * key, and play applies the gating: the caller's server flag, the global sounds preference and a
 * per-key volume.
 */
package dev.talnolin.client.ui;

import dev.talnolin.client.TalnoLinClient;
import dev.talnolin.client.config.ClientPreferences;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public final class UiSounds {
    private static final SoundEvent SELECT = SoundEvent.createVariableRangeEvent(
            ResourceLocation.fromNamespaceAndPath(TalnoLinClient.MODID, "ui_select"));
    private static final SoundEvent ERROR = SoundEvent.createVariableRangeEvent(
            ResourceLocation.fromNamespaceAndPath(TalnoLinClient.MODID, "ui_error"));
    private static final SoundEvent BADGE = SoundEvent.createVariableRangeEvent(
            ResourceLocation.fromNamespaceAndPath(TalnoLinClient.MODID, "badge_reveal"));
    private static final SoundEvent LEAGUE = SoundEvent.createVariableRangeEvent(
            ResourceLocation.fromNamespaceAndPath(TalnoLinClient.MODID, "league_gate"));
    private static final SoundEvent CHALLENGE = SoundEvent.createVariableRangeEvent(
            ResourceLocation.fromNamespaceAndPath(TalnoLinClient.MODID, "challenge_stinger"));

    private UiSounds() {}

    public static void click(boolean serverEnabled) { play(serverEnabled, "select", SELECT); }
    /**
     * Page turns reuse the select sound and its volume key.
     */
    public static void page(boolean serverEnabled) { play(serverEnabled, "select", SELECT); }
    public static void error(boolean serverEnabled) { play(serverEnabled, "error", ERROR); }
    public static void badge(boolean serverEnabled) { play(serverEnabled, "badge", BADGE); }
    public static void league(boolean serverEnabled) { play(serverEnabled, "league", LEAGUE); }
    public static void challenge(boolean serverEnabled) {
        play(serverEnabled, "challenge", CHALLENGE);
    }

    public static void preview(boolean serverEnabled, String id) {
        // Maps a settings key to its cue for previewing; unknown keys play nothing, and a null id
        // throws NullPointerException, as any string switch does.
        switch (id) {
            case "select" -> click(serverEnabled);
            case "error" -> error(serverEnabled);
            case "badge" -> badge(serverEnabled);
            case "league" -> league(serverEnabled);
            case "challenge" -> challenge(serverEnabled);
            default -> {}
        }
    }

    private static void play(boolean serverEnabled, String id, SoundEvent sound) {
        Minecraft minecraft = Minecraft.getInstance();
        // The volume is looked up per key, so each cue follows its own volume setting, and zero
        // silences it.
        float volume = ClientPreferences.soundVolume(id);
        // All four checks must pass; the sound-manager check skips playback when none is
        // available.
        if (serverEnabled && ClientPreferences.sounds() && volume > 0.0F
                && minecraft.getSoundManager() != null) {
            // forUI takes pitch before volume, so cues play at normal pitch with the preference
            // volume.
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(sound, 1.0F, volume));
        }
    }
}
