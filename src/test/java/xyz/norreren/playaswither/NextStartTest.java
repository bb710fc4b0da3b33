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
        Files.writeString(walkers, "{\n  \"hostilesIgnoreHostileShapedPlayer\": false,\n  \"hostilesForgetNewShapedPlayer\": false\n}\n");

        // The first start, as the README runs it, in a JVM of its own
        Process first = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-cp", System.getProperty("java.class.path"), Knot.class.getName(), directory.toString()).redirectErrorStream(true).start();
        try (OutputStream input = first.getOutputStream()) {
            input.write("/wither custom skull_damage 33 skull_type black\n".getBytes(StandardCharsets.UTF_8));
        }
        String printed = new String(first.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, first.waitFor(), printed);
        assertTrue(printed.endsWith("Updated 2 settings.\n"), printed);
        assertEquals("{\n  \"hostilesIgnoreHostileShapedPlayer\": true,\n  \"hostilesForgetNewShapedPlayer\": true,\n"
            + "  \"abilityCooldownMap\": {\n    \"minecraft:wither\": 0,\n    \"wither\": 0\n  }\n}\n", Files.readString(walkers));
        JsonObject saved = JsonParser.parseString(Files.readString(directory.resolve("config/play-as-wither.json"))).getAsJsonObject();
        assertEquals(1, saved.size());
        assertEquals(33.0F, saved.entrySet().iterator().next().getValue().getAsJsonObject().get("directDamage").getAsFloat());

        // The next start reads the same player's values back under the same UUID
        Game.start(directory);
        String shown = Game.run("/wither show");
        assertTrue(shown.contains("Preset: custom\nSkull type: black\n") && shown.contains("Skull damage: 33.0\n"), shown);
        Object config = Knot.loader().loadClass("dev.tocraft.walkers.Walkers").getField("CONFIG").get(null);
        assertEquals(true, config.getClass().getField("hostilesIgnoreHostileShapedPlayer").get(config));
    }
}
