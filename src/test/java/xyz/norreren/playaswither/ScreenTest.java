/*
 * Drives the settings screen opened with key O, using typed lines: "screen" prints the open screen
 * as text with each control numbered in brackets, and "click", "type", "scroll" and "close" act on
 * it. One game is started for the class; before each test the settings are reset to default and
 * every open screen is closed, discarding any unsaved-changes prompt. The helpers find a row's
 * control number or a button's number by parsing the printed screen, scrolling down where the row
 * is out of view. The last test bypasses the screen and sends update payloads through client
 * networking by reflection.
 */
package xyz.norreren.playaswither;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.fabricmc.loader.impl.launch.knot.Knot;

class ScreenTest {
    /**
     * The exact text printed when nothing is open.
     */
    private static final String NO_SCREEN = "No screen is open.\n";

    @BeforeAll
    static void start() throws Exception {
        Game.start();
    }

    @BeforeEach
    void settingsAreTheDefaultsAndNoScreenIsOpen() throws Exception {
        Game.run("/wither default");
        // Reads the screen again after each step, so stacked screens close one at a time; a screen
        // that offers DISCARD is the unsaved-changes prompt, and it is answered with DISCARD,
        // while anything else is closed.
        for (String screen = Game.run("screen"); !screen.equals(NO_SCREEN); screen = Game.run("screen")) {
            Game.run(screen.contains("<DISCARD>") ? "click " + button("DISCARD") : "close");
        }
    }

    /** Whether the row with this title shows its control so, scrolling down to it. */
    private static boolean shows(String title, String control) throws Exception {
        // control may scroll the list, so the screen read after it shows the row.
        String number = control(title);
        return Game.run("screen").contains(title + "\n[" + number + "] " + control + "\n");
    }

    /** The number of the control of the row with this title, scrolling down to it where it is not in view. */
    private static String control(String title) throws Exception {
        // Gives up after 60 scrolls so that a title that never appears fails instead of looping
        // forever.
        for (int scroll = 0; scroll < 60; scroll++) {
            List<String> lines = List.of(Game.run("screen").split("\n"));
            int index = lines.indexOf(title);
            // The title must be followed by a bracketed line that is not the HELP, BACK or SAVE
            // button; for example "Preset" followed by "[1] <DEFAULT>" yields "1".
            if (index >= 0 && lines.get(index + 1).startsWith("[") && !lines.get(index + 1).matches(".*<(HELP|BACK|SAVE)>")) {
                // Takes the text between the opening bracket and the first closing bracket.
                return lines.get(index + 1).substring(1, lines.get(index + 1).indexOf(']'));
            }
            Game.run("scroll down");
        }
        throw new AssertionError("No control for " + title);
    }

    private static String button(String label) throws Exception {
        String screen = Game.run("screen");
        // Finds "] <LABEL>" and takes the digits after the last "[" before it; for "[7] <SAVE>"
        // that is "7".
        int end = screen.indexOf("] <" + label + ">");
        return screen.substring(screen.lastIndexOf('[', end) + 1, end);
    }

    @Test
    void oAndATickOpenThePlayersSettingsFromTheServer() throws Exception {
        // 10000000000 is larger than Integer.MAX_VALUE; key O alone does not open the screen yet.
        Game.run("/wither custom skull_damage 20 skull_explosion 10000000000", "key O");
        // Before a tick, no screen is open.
        assertEquals(NO_SCREEN, Game.run("screen"));
        // The tick brings the player's values from the server and opens the screen; a custom
        // preset shows as MODIFIED.
        String screen = Game.run("tick", "screen");
        assertTrue(screen.startsWith("== Play As Wither Settings ==\nPLAY AS WITHER\nPRESET: MODIFIED\nGENERAL\nPreset\n[1] <DEFAULT>\n"), screen);
        assertTrue(shows("Direct Damage", "[20]"));
        assertTrue(shows("Explosion Power", "[10000000000]"), "a whole number too big for an int");
        assertTrue(shows("Treated Like Player", "<FALSE>"));
        // BACK with no edits closes at once, without a prompt.
        Game.run("click " + button("BACK"));
        assertEquals(NO_SCREEN, Game.run("screen"));
    }

    @Test
    void editsChangeTheDraftAndSaveSendsThemToTheServer() throws Exception {
        Game.run("key O", "tick");
        // Clicking the skull type switches it from the default blue to black.
        Game.run("click " + control("Skull Type"));
        assertTrue(shows("Skull Type", "<BLACK>"));
        // Text that is not a number leaves an error in the status line, cut short to fit between
        // HELP and BACK.
        Game.run("type " + control("Initial Speed") + " fast");
        assertTrue(Game.run("screen").contains("\nInvalid Initia"), "the status line, ellipsized between HELP and BACK");
        Game.run("type " + control("Initial Speed") + " 2.5");
        String toggle = control("Wither Effect");
        assertTrue(Game.run("screen").contains("[" + toggle + "] <TRUE>"));
        Game.run("click " + toggle);
        assertTrue(Game.run("screen").contains("[" + toggle + "] <FALSE>"));
        Game.run("type " + control("Effect Level") + " 3");
        // The status reads "Saving..." until a tick delivers the server's answer.
        Game.run("click " + button("SAVE"));
        assertTrue(Game.run("screen").contains("\nSaving...\n"));
        String saved = Game.run("tick", "screen");
        assertTrue(saved.contains("PRESET: MODIFIED") && saved.contains("\nSettings saved.\n"), saved);
        String shown = Game.run("/wither show");
        // Only the edited values change; the overall velocity stays at the default 0.95.
        assertTrue(shown.contains("Preset: custom\nSkull type: black\nSkull overall velocity: 0.95\nSkull speed: 2.5\n"), shown);
        assertTrue(shown.contains("Wither effect: false\nWither effect duration: Vanilla difficulty value\nWither effect level: 3\n"), shown);
        Game.run("click " + button("BACK"));
        // After a save, BACK closes without the unsaved-changes prompt.
        assertEquals(NO_SCREEN, Game.run("screen"), "nothing is left unsaved");
    }

    @Test
    void thePresetRowLoadsThePresetsAndScrollingMovesARowAtATime() throws Exception {
        Game.run("key O", "tick");
        String top = Game.run("screen");
        // Scrolling up at the top prints nothing and leaves the screen as it was.
        assertTrue(Game.run("scroll up").isEmpty() && top.equals(Game.run("screen")), "the list starts at the top");
        Game.run("scroll down");
        String scrolled = Game.run("screen");
        assertFalse(scrolled.contains("\nGENERAL\n"), "the first row is scrolled away");
        assertTrue(scrolled.contains("\nPreset\n[1] <DEFAULT>\n"), scrolled);
        Game.run("scroll up");
        assertEquals(top, Game.run("screen"));
        // Clicking the preset control moves from DEFAULT to VANILLA and loads that preset's values
        // into the draft.
        Game.run("click 1");
        String vanilla = Game.run("screen");
        assertTrue(vanilla.contains("PRESET: VANILLA") && vanilla.contains("[1] <VANILLA>") && vanilla.contains("\nVanilla loaded."), vanilla);
        assertTrue(shows("Skull Type", "<BLACK>"));
        // Four scrolls up return to the top after shows scrolled down, and the next click moves on
        // to the default preset.
        Game.run("scroll up", "scroll up", "scroll up", "scroll up", "click 1");
        assertTrue(Game.run("screen").contains("\nDefault loaded."));
        assertTrue(shows("Skull Type", "<BLUE>"));
        // Closing now raises the unsaved-changes prompt, which is answered with DISCARD.
        Game.run("close");
        Game.run("click " + button("DISCARD"));
    }

    @Test
    void aValueThatTheScreenRefusesIsNotSent() throws Exception {
        Game.run("key O", "tick");
        // 500 lies outside the accepted range of 1 to 100.
        Game.run("type " + control("Skull-Hit Heal Rate") + " 500");
        Game.run("click " + button("SAVE"), "tick");
        String screen = Game.run("screen");
        // The refusal appears in the status line, cut short.
        assertTrue(screen.contains("\nskull_hit_h"), screen);
        // The server still holds the default preset.
        assertTrue(Game.run("/wither show").contains("Preset: default\n"), "nothing was saved");
    }

    @Test
    void backWithUnsavedChangesAsksWhetherToSaveDiscardOrKeepEditing() throws Exception {
        Game.run("key O", "tick");
        Game.run("click " + control("Skull Type"));
        Game.run("click " + button("BACK"));
        // BACK with an edited draft opens the prompt instead of closing.
        assertTrue(Game.run("screen").startsWith("== Unsaved Wither Settings ==\nUNSAVED CHANGES\nSave your settings before leaving?\n"));
        Game.run("click " + button("KEEP EDITING"));
        assertTrue(shows("Skull Type", "<BLACK>"), "the edit is still there");
        Game.run("click " + button("BACK"));
        Game.run("click " + button("DISCARD"));
        assertEquals(NO_SCREEN, Game.run("screen"));
        assertTrue(Game.run("/wither show").contains("Skull type: blue\n"));
        Game.run("key O", "tick");
        Game.run("click " + control("Skull Type"));
        Game.run("click " + button("BACK"));
        Game.run("click " + button("SAVE"));
        assertTrue(Game.run("screen").contains("\nSaving...\n"));
        // SAVE from the prompt closes everything once the tick delivers the answer.
        assertEquals(NO_SCREEN, Game.run("tick", "screen"), "closed once saved");
        assertTrue(Game.run("/wither show").contains("Skull type: black\n"));
    }

    @Test
    void helpShowsItsEntriesAndGoesBackToTheSettings() throws Exception {
        // The titles keep their letters in a Turkish locale too
        Locale locale = Locale.getDefault();
        // Under a Turkish locale, locale-sensitive case conversion changes the letter i, so the
        // titles must come out the same anyway.
        Locale.setDefault(Locale.forLanguageTag("tr-TR"));
        try {
            Game.run("key O", "tick");
            Game.run("click " + button("HELP"));
            String help = Game.run("screen");
            assertTrue(help.startsWith("== Play As Wither Help ==\nPLAY AS WITHER HELP\nCONTROLS\nG toggles form, R to fire a skull, and O opens this menu!\n"), help);
            // Each DOWN click moves the list by one section, so two clicks scroll CONTROLS and
            // PRESETS out of view and bring SKULL into view.
            Game.run("click " + button("DOWN"));
            Game.run("click " + button("DOWN"));
            String down = Game.run("screen");
            assertTrue(!down.contains("CONTROLS") && !down.contains("\nPRESETS\n") && down.contains("\nSKULL\n"), down);
            // Seven scrolls reach the CREDITS section.
            Game.run("scroll down", "scroll down", "scroll down", "scroll down", "scroll down", "scroll down", "scroll down");
            assertTrue(Game.run("screen").contains("\nCREDITS\n"));
            Game.run("scroll up");
            // After one scroll up, UP lands on HEALING with CREDITS out of view.
            Game.run("click " + button("UP"));
            String up = Game.run("screen");
            assertTrue(up.contains("\nHEALING\n") && !up.contains("\nCREDITS\n"), up);
            // BACK from help returns to the settings screen instead of closing.
            Game.run("click " + button("BACK"));
            assertTrue(Game.run("screen").startsWith("== Play As Wither Settings =="));
            Game.run("click " + button("BACK"));
        } finally {
            // Restores the locale so the other tests in this JVM are unaffected.
            Locale.setDefault(locale);
        }
    }

    /**
     * Builds the payload through the game's class loader and sends it as the client would; the
     * server's answer arrives on the next tick.
     */
    private static void sendUpdate(String json) throws Exception {
        ClassLoader game = Knot.loader();
        Object payload = game.loadClass("xyz.norreren.playaswither.network.UpdateSettingsPayload").getConstructor(String.class).newInstance(json);
        game.loadClass("net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking")
            .getMethod("send", game.loadClass("net.minecraft.network.protocol.common.custom.CustomPacketPayload")).invoke(null, payload);
    }

    @Test
    void theServerRefusesABadUpdateSavesAGoodOneAndAResultWithNoScreenIsPrinted() throws Exception {
        // The heal rate of 500 is out of range, so the whole update must be refused.
        sendUpdate("{\"preset\": \"custom\", \"skullType\": \"black\", \"skullHitHealRate\": 500}");
        // With no screen open, the result is printed with an error prefix instead of appearing in
        // a status line.
        assertEquals("[Play As Wither Error] skull_hit_heal_rate must be from 1 to 100 HP.\n", Game.run("tick"));
        assertTrue(Game.run("/wither show").contains("Preset: default\nSkull type: blue\n"), "nothing was saved");

        // The preset is read the same in a Turkish locale too
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("tr-TR"));
        try {
            // The upper-case "VANILLA" must still match the vanilla preset under the Turkish
            // locale.
            sendUpdate("{\"preset\": \"VANILLA\", \"skullType\": \"black\"}");
            assertEquals("[Play As Wither] Settings saved.\n", Game.run("tick"));
        } finally {
            Locale.setDefault(locale);
        }
        // Both the preset and the skull type from the payload were saved.
        assertTrue(Game.run("/wither show").contains("Preset: vanilla\nSkull type: black\n"));
    }
}
