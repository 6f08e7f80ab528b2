// Stand-in for NeoForge's FMLPaths: the config folder under the game directory, which the system
// property gameDir sets (the working directory when unset). The folder is made on first use.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private final String folder;

    FMLPaths(String folder) {
        this.folder = folder;
    }

    public Path get() {
        Path path = Path.of(System.getProperty("gameDir", ".")).resolve(folder);
        try {
            return Files.createDirectories(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
