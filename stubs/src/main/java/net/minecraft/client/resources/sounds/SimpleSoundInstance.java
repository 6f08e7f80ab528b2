// Stand-in for Minecraft's SimpleSoundInstance: an interface sound with a pitch and a volume.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(SoundEvent sound, float pitch, float volume) implements SoundInstance {
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound, pitch, volume);
    }

    @Override
    public ResourceLocation getLocation() {
        return sound.location();
    }

    @Override
    public float getVolume() {
        return volume;
    }
}
