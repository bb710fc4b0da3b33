/*
 * Checks what carries over to the next start. The first start runs in a separate JVM over a
 * directory holding an unparseable mod config and a Walkers config with both flags false. That
 * start must report the load failure, still accept the typed command, rewrite the Walkers file and
 * save the player's settings. A second start, in the test JVM over the same directory, must read
 * those settings back and merge the Walkers cooldown map. startAlone types the lines on standard
 * input and returns the combined output.
 */
package xyz.norreren.playaswither;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.impl.launch.knot.Knot;

class NextStartTest {
    @Test
    void settingsAndWalkersConfigAreKeptForTheNextStart() throws Exception {
        Path directory = Files.createTempDirectory("play-as-wither");
        Path walkers = Files.createDirectories(directory.resolve("config")).resolve("walkers.json5");
        // Both flags start as false, so the rewrite has to turn them to true.
        Files.writeString(walkers, "{\n  \"hostilesIgnoreHostileShapedPlayer\": false,\n  \"hostilesForgetNewShapedPlayer\": false\n}\n");
        // A lone "{" cannot be parsed, so loading the config fails.
        Files.writeString(directory.resolve("config/play-as-wither.json"), "{");

        // The command arrives as one line on standard input; the output starts with the load
        // failure and still ends with the command's reply.
        String printed = startAlone(directory, "/wither custom skull_damage 33 skull_type black\n");
        assertTrue(printed.startsWith("[Play As Wither] Failed to load config: "), printed);
        assertTrue(printed.endsWith("Updated 2 settings.\n"), printed);
        assertEquals("{\n  \"hostilesIgnoreHostileShapedPlayer\": true,\n  \"hostilesForgetNewShapedPlayer\": true,\n"
            + "  \"abilityCooldownMap\": {\n    \"minecraft:wither\": 0,\n    \"wither\": 0\n  }\n}\n", Files.readString(walkers));
        JsonObject saved = JsonParser.parseString(Files.readString(directory.resolve("config/play-as-wither.json"))).getAsJsonObject();
        // Exactly one entry was saved, the player who ran the command.
        assertEquals(1, saved.size());
        // The entry's value object holds the damage of 33 under directDamage.
        assertEquals(33.0F, saved.entrySet().iterator().next().getValue().getAsJsonObject().get("directDamage").getAsFloat());

        // The next start reads the same player's values back under the same UUID, and puts its cooldowns in place of the map's own
        Files.writeString(walkers, "{\n  \"abilityCooldownMap\": {\n    \"minecraft:ghast\": 60,\n    \"minecraft:wither\": 200\n  }\n}\n");
        // Starts in this JVM over the same directory, so the Walkers file written just above is
        // the one that gets rewritten.
        Game.start(directory);
        // The mod's two wither keys at 0 come first, the ghast entry of 60 is kept, and the file's
        // own wither value of 200 is gone.
        assertEquals("{\n  \"abilityCooldownMap\": {\n    \"minecraft:wither\": 0,\n    \"wither\": 0,\n\n    \"minecraft:ghast\": 60,\n  }\n}\n",
            Files.readString(walkers));
        String shown = Game.run("/wither show");
        // The preset, skull type and damage set during the first start come back.
        assertTrue(shown.contains("Preset: custom\nSkull type: black\n") && shown.contains("Skull damage: 33.0\n"), shown);
        Object config = Knot.loader().loadClass("dev.tocraft.walkers.Walkers").getField("CONFIG").get(null);
        // The flag is true in memory even though the second file did not contain it.
        assertEquals(true, config.getClass().getField("hostilesIgnoreHostileShapedPlayer").get(config));
    }

    @Test
    void aWalkersConfigWhoseLastEntryEndsInACommaGetsNoSecondOne() throws Exception {
        Path directory = Files.createTempDirectory("play-as-wither");
        Path walkers = Files.createDirectories(directory.resolve("config")).resolve("walkers.json5");
        // The only entry already ends in a comma.
        Files.writeString(walkers, "{\n  \"hostilesIgnoreHostileShapedPlayer\": false,\n}\n");
        startAlone(directory, "");
        // Exactly one comma follows the flag before the appended cooldown map.
        assertEquals("{\n  \"hostilesIgnoreHostileShapedPlayer\": true,\n"
            + "  \"abilityCooldownMap\": {\n    \"minecraft:wither\": 0,\n    \"wither\": 0\n  }\n}\n", Files.readString(walkers));
    }

    // A start as the README runs it, in a JVM of its own, that is typed the lines
    private static String startAlone(Path directory, String lines) throws Exception {
        // Runs the java of the running JDK with the same class path, Knot as the main class and
        // the directory as its argument; stderr is merged so exception text also lands in printed.
        Process start = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-cp", System.getProperty("java.class.path"), Knot.class.getName(), directory.toString()).redirectErrorStream(true).start();
        // Closing stdin after the lines marks the end of input for the game.
        try (OutputStream input = start.getOutputStream()) {
            input.write(lines.getBytes(StandardCharsets.UTF_8));
        }
        // The output is read before waitFor so the child cannot block on a full output pipe.
        String printed = new String(start.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A nonzero exit code fails the test and shows everything the process printed.
        assertEquals(0, start.waitFor(), printed);
        return printed;
    }
}
