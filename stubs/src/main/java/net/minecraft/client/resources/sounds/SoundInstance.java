// Stand-in for Minecraft's SoundInstance: what the sound manager is asked to play.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    ResourceLocation getLocation();

    float getVolume();
}
