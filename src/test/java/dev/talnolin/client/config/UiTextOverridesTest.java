/*
 * Checks the per-page text overrides, using the defaults written for page_leaderboards.json. edit
 * boots a fresh TestClient, which regenerates the default files, changes the parsed JSON, writes
 * it back and reloads, so every test starts from defaults. style(page, text) returns the text
 * after replacement together with x and y offsets, scale and maximum width, combining values set
 * on the file with those set on an entry.
 */
package dev.talnolin.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.talnolin.client.TestClient;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

class UiTextOverridesTest {
    private static final Path FILE = UiTextOverrides.DIRECTORY.resolve("page_leaderboards.json");

    @Test
    void theLongestEnabledMatchWinsEveryOccurrence() throws IOException {
        edit(json -> {
            // wins and defenses_2 get short replacements, while best_streak is given one but
            // switched off.
            entry(json, "wins").addProperty("text", "W");
            entry(json, "defenses_2").addProperty("text", "D");
            entry(json, "best_streak").addProperty("text", "BS");
            entry(json, "best_streak").addProperty("enabled", false);
        });
        // Every occurrence of the matched text is replaced, not only the first.
        assertEquals("3 D • 4 D", UiTextOverrides.style("page_leaderboards", "3 defenses • 4 defenses").text());
        // The disabled entry leaves its text as it is.
        assertEquals("BEST STREAK", UiTextOverrides.style("page_leaderboards", "BEST STREAK").text());
        assertEquals("5 W", UiTextOverrides.style("page_leaderboards", "5 wins").text());
        // A page with no file returns its input unchanged.
        assertEquals("untouched", UiTextOverrides.style("no_such_ui", "untouched").text());
    }

    @Test
    void aDisabledFileLeavesTextAlone() throws IOException {
        edit(json -> {
            json.addProperty("enabled", false);
            entry(json, "wins").addProperty("text", "W");
        });
        // A disabled file gives the neutral style: no offsets, scale 1 and width -1.
        assertEquals(new UiTextOverrides.Styled("5 wins", 0F, 0F, 1F, -1), UiTextOverrides.style("page_leaderboards", "5 wins"));
    }

    @Test
    void offsetsScaleAndWidthAreClampedAndCombined() throws IOException {
        edit(json -> {
            json.addProperty("xOffset", 5000);
            json.addProperty("scale", 3);
            json.addProperty("maxWidth", 0);
            JsonObject wins = entry(json, "wins");
            wins.addProperty("yOffset", -9000);
            wins.addProperty("scale", 2);
            wins.addProperty("maxWidth", 99999);
        });
        // The file's x offset of 5000 is held at 720 and the entry's y offset of -9000 at -405;
        // the entry scale of 2 on top of the file's 3 ends at the cap of 4, and width 99999 is
        // held at 1440.
        assertEquals(new UiTextOverrides.Styled("5 wins", 720F, -405F, 4F, 1440), UiTextOverrides.style("page_leaderboards", "5 wins"));
        // Text with no entry still takes the file-level values: x 720, scale 3, and width 0 raised
        // to the floor of 8.
        assertEquals(new UiTextOverrides.Styled("PTS", 720F, 0F, 3F, 8), UiTextOverrides.style("page_leaderboards", "PTS"));
    }

    @Test
    void aCorruptFileIsReplacedWithDefaults() throws IOException {
        new TestClient();
        Files.writeString(FILE, "{ broken");
        // Loading a file that is not valid JSON replaces it with the defaults, so it parses again
        // with enabled true.
        UiTextOverrides.load();
        JsonObject json = JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
        assertTrue(json.get("enabled").getAsBoolean());
        assertEquals("NO RANKED PLAYERS YET", entry(json, "no_ranked_players_yet").get("text").getAsString());
    }

    private static void edit(Consumer<JsonObject> change) throws IOException {
        new TestClient();
        JsonObject json = JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
        change.accept(json);
        // Written and reloaded only after the change, so the override takes effect before the test
        // calls style.
        Files.writeString(FILE, json.toString());
        UiTextOverrides.load();
    }

    private static JsonObject entry(JsonObject json, String key) {
        return json.getAsJsonObject("entries").getAsJsonObject(key);
    }
}
