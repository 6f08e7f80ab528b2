package dev.talnolin.client;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.talnolin.client.network.GymStatePayload;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Main;

/**
 * The mod booted by the stand-in game client's own boot code, with fresh preferences and text files
 * in one game directory for the whole run, and what it printed.
 */
public final class TestClient {
    /**
     * One directory under target serves the whole run. Each construction resets its config instead
     * of making a new directory.
     */
    public static final Path GAME_DIR = Path.of("target", "test-game");
    public static final Path CONFIG = GAME_DIR.resolve("config");

    public final List<String> out = new ArrayList<>();
    public final Main main;

    public TestClient() {
        try {
            Files.createDirectories(CONFIG);
            // An empty preferences object makes every test start from default preferences.
            Files.writeString(CONFIG.resolve("talnolin-client.json"), "{}");
            if (Files.exists(CONFIG.resolve("talnolin-client"))) {
                try (Stream<Path> files = Files.walk(CONFIG.resolve("talnolin-client"))) {
                    // Reverse order lists children before their directories, so each directory is
                    // empty when it is deleted.
                    for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Every line the game prints goes into out, in order.
        main = Main.boot(GAME_DIR, out::add);
    }

    /** Joins a server with the mod's channels that sends the given state. */
    public static TestClient joined(GymStatePayload state) {
        TestClient client = new TestClient();
        // true joins a server that has the mod's channels.
        client.main.join(true);
        client.main.send(state);
        client.run("");
        return client;
    }

    /** The example state with page animations off, changed by edit. */
    public static GymStatePayload state(Consumer<JsonObject> edit) {
        try {
            JsonObject json = JsonParser.parseString(Files.readString(Path.of("stubs", "example-state.json"))).getAsJsonObject();
            // Animations are off so each page is drawn fully without waiting.
            json.addProperty("clientAnimations", false);
            edit.accept(json);
            return new Gson().fromJson(json, GymStatePayload.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static GymStatePayload state() {
        return state(json -> { });
    }

    /** Runs the commands and returns what they printed. */
    public List<String> run(String... commands) {
        // Recording the start means only this call's lines are returned.
        int from = out.size();
        for (String command : commands) {
            try {
                main.command(command);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // The copy keeps later output from changing the returned list.
        return List.copyOf(out.subList(from, out.size()));
    }

    /** Clicks the middle of the first string drawn that reads text. */
    public List<String> click(String text) {
        GuiGraphics.DrawnString at = frame().strings().stream().filter(s -> s.text().equals(text)).findFirst()
                .orElseThrow(() -> new AssertionError("no " + text + " in " + strings()));
        // This assumes 8 units per character and a line about 10 high. For example, "CLAIM 2"
        // drawn at x 100 is clicked at x 128.
        return run("click " + (at.x() + text.length() * 4) + " " + (at.y() + 5));
    }

    public List<String> strings() {
        return frame().strings().stream().map(GuiGraphics.DrawnString::text).toList();
    }

    public GuiGraphics frame() {
        return main.frame();
    }

    public static Object screen() {
        return Minecraft.getInstance().screen;
    }
}
