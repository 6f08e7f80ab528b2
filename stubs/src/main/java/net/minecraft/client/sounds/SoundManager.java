// Stand-in for Minecraft's SoundManager: there is no audio device, so each sound played is handed to
// the host, which reports it.
package net.minecraft.client.sounds;

import java.util.function.Consumer;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final Consumer<SoundInstance> output;

    public SoundManager(Consumer<SoundInstance> output) {
        this.output = output;
    }

    public void play(SoundInstance sound) {
        output.accept(sound);
    }
}
