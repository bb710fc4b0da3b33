/*
 * Drives the /wither command in one shared game, started once with a second player named Alex
 * joined, and checks its exact printed replies and the Walkers config the mod enforces. Each test
 * types lines through Game.run, which returns everything they printed, and compares that text
 * against whole replies or fragments of them. Settings persist between tests because the game is
 * shared, so tests that read values first reset them with /wither default. The Walkers config is
 * read by reflection through the game's class loader, which is where its class is loaded.
 */
package xyz.norreren.playaswither;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.fabricmc.loader.impl.launch.knot.Knot;

class CommandsTest {
    @BeforeAll
    static void start() throws Exception {
        Game.start();
        // A second online player lets show be checked for someone else, while a name that never
        // joined, such as Bob, stays unknown.
        Game.run("join Alex");
    }

    @Test
    void walkersConfigIsEnforcedAndWrittenAtTheStart() throws Exception {
        // CONFIG is a static field, so it is read with a null instance.
        Object config = Knot.loader().loadClass("dev.tocraft.walkers.Walkers").getField("CONFIG").get(null);
        assertEquals(true, config.getClass().getField("hostilesIgnoreHostileShapedPlayer").get(config));
        assertEquals(true, config.getClass().getField("hostilesForgetNewShapedPlayer").get(config));
        // The map must hold exactly the two wither keys, with and without the namespace, each with
        // a cooldown of 0.
        assertEquals(Map.of("minecraft:wither", 0, "wither", 0), config.getClass().getField("abilityCooldownMap").get(config));
        String file = Files.readString(Game.directory.resolve("config/walkers.json5"));
        // Checks the exact two-space JSON5 layout to prove the values were written to disk as well
        // as set in memory; the file text is the failure message.
        assertTrue(file.contains("\"hostilesIgnoreHostileShapedPlayer\": true,\n  \"hostilesForgetNewShapedPlayer\": true,"), file);
        assertTrue(file.contains("\"abilityCooldownMap\": {\n    \"minecraft:wither\": 0,\n    \"wither\": 0\n  }"), file);
    }

    @Test
    void helpAndCreditsPrintTheirFullTexts() throws Exception {
        String help = Game.run("/wither help");
        // A bare /wither prints the same text as /wither help.
        assertEquals(help, Game.run("/wither"));
        assertTrue(help.startsWith("Play As Wither mod, Version 2.0, created by NovaQuill."));
        assertTrue(help.contains("\nskull_type : Whether the skull is blue or black. Blue is deadlier, so click here to learn more with the Minecraft Wiki.\n"));
        assertTrue(help.contains("\ntreated_like_player : Whether mobs treat you like a player instead of treating you as a Wither (e.g. if true zombies would attack you).\n"));
        assertTrue(help.endsWith("VIEW VALUES\n/wither show\n/wither <player> show\n===========================================\n"));
        // split drops trailing empty strings, so the final newline adds no line to this count of
        // 62.
        assertEquals(62, help.split("\n").length);
        String credits = Game.run("/wither credits");
        assertTrue(credits.contains("\nWoodwalkers and CraftedCore were both created by MossTinker. Licensed under MIT and LGPL-3.0 respectively.\n"));
        assertEquals(11, credits.split("\n").length);
    }

    @Test
    void showPrintsOwnValuesAndAnotherPlayers() throws Exception {
        // Resets first so values left by other tests do not leak in, then sets the damage to 20.
        Game.run("/wither default", "/wither custom skull_damage 20");
        String own = Game.run("/wither show");
        // The header is the player's name followed by "'S".
        assertTrue(own.startsWith("========== Player'S WITHER SETTINGS ==========\nPreset: custom\nSkull type: blue\n"), own);
        assertTrue(own.contains("\nSkull damage: 20.0\n"));
        assertTrue(own.contains("\nSkull hit healing: true\nSkull hit heal rate: 5.0 HP\n"), own);
        assertEquals(20, own.split("\n").length);
        String other = Game.run("/wither Alex show");
        assertTrue(other.startsWith("========== Alex'S WITHER SETTINGS =========="));
        // Alex never changed anything, so he still has the default damage of 12.0 while Player has
        // 20.0.
        assertTrue(other.contains("\nSkull damage: 12.0\n"), "each player's values are kept apart");
        assertEquals("No player was found\n", Game.run("/wither Bob show"));
    }

    @Test
    void presetsApplyAndSayTheirName() throws Exception {
        assertEquals("Wither settings changed to VANILLA.\n", Game.run("/wither vanilla"));
        assertTrue(Game.run("/wither show").contains("Preset: vanilla\nSkull type: black\nSkull overall velocity: 0.95\nSkull speed: 1.5\nSkull damage: 8.0\nSkull explosion: 1.0\n"));
        assertEquals("Wither settings changed to DEFAULT.\n", Game.run("/wither default"));
        assertTrue(Game.run("/wither show").contains("Preset: default\nSkull type: blue\n"));
    }

    @Test
    void customSetsValuesAndEachFailureChangesNothing() throws Exception {
        Game.run("/wither default");
        // The reply counts the setting and value pairs it applied, here two.
        assertEquals("Updated 2 settings.\n", Game.run("/wither custom skull_damage 20 skull_wither_effect false"));
        String saved = Game.run("/wither show");
        assertTrue(saved.contains("Preset: custom\n") && saved.contains("Skull damage: 20.0\n") && saved.contains("Wither effect: false\n"), saved);
        // With no pairs at all, the reply is the full usage text.
        assertEquals("ERROR: Whoops! That command is incomplete, every setting needs a value. :(\nUsage: /wither custom <setting> <value>\n"
            + "Example: /wither custom skull_damage 20\nRun /wither help to see every available setting.\n", Game.run("/wither custom"));
        // An odd number of words leaves the last setting without a value, and the valid
        // skull_damage 30 before it is not applied either.
        assertEquals("ERROR: Whoops! Every setting needs a value to go with it. :(\nExample: /wither custom skull_damage 20\n",
            Game.run("/wither custom skull_damage 30 skull_explosion"));
        // An unknown setting also rejects the whole command, including the valid pair that comes
        // before it.
        assertEquals("ERROR: Unknown setting: skull_size. Run /wither help to see every setting.\n", Game.run("/wither custom skull_damage 30 skull_size 3"));
        assertEquals("ERROR: skull_wither_effect must be true or false.\n", Game.run("/wither custom skull_wither_effect yes"));
        // The heal rate only accepts values from 1 to 100.
        assertEquals("ERROR: skull_hit_heal_rate must be from 1 to 100 HP.\n", Game.run("/wither custom skull_hit_heal_rate 500"));
        // After all five failures show prints exactly what it printed before, so no failed command
        // applied any part of itself.
        assertEquals(saved, Game.run("/wither show"));
    }

    @Test
    void consoleIsRefusedPlayerOnlyCommandsButShowsAPlayer() throws Exception {
        // Console replies carry a "[Server] " prefix.
        String refused = "[Server] ERROR: This command can only be used by a player, whoops!\n";
        assertEquals(refused, Game.run("console /wither show"));
        assertEquals(refused, Game.run("console /wither vanilla"));
        assertEquals(refused, Game.run("console /wither default"));
        assertEquals(refused, Game.run("console /wither custom skull_damage 3"));
        // The console may still show a named player's values.
        String shown = Game.run("console /wither Alex show");
        assertTrue(shown.startsWith("[Server] ========== Alex'S WITHER SETTINGS ==========\n[Server] Preset: default\n"), shown);
        // The refused console custom command did not set a damage of 3 on Player.
        assertFalse(Game.run("/wither show").contains("Skull damage: 3.0"));
    }
}
