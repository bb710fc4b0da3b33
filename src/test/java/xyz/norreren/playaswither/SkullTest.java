/*
 * Fires wither skulls with R in the Wither form and checks, through the "status" text listing
 * entities and blocks, their motion, hits, explosions and effect on the shooter. One game is
 * started for the class, switched to the Wither form, and an end_portal block is placed ahead at z
 * 20 to stop skulls that miss. Before each test the defaults are restored, and fast regeneration
 * heals the player to full before regeneration is turned off, so every health change afterwards
 * comes from the test itself. The test that may push the player away from spawn is ordered last.
 */
package xyz.norreren.playaswither;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

// The last test pushes the player from the spawn, where the others stand
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SkullTest {
    /**
     * The start of the status text for the player standing at spawn with the full 300 health.
     */
    private static final String PLAYER_AT_SPAWN = "Player at 0.00 64.00 0.00: health 300.0/300.0";

    @BeforeAll
    static void start() throws Exception {
        Game.start();
        // The Wither form, and a wall that no skull breaks with the default or vanilla settings, to stop the skulls that miss
        Game.run("tick", "key G", "tick", "setblock end_portal 0 65 20");
    }

    /** The Wither form at full health with the default settings but regeneration. */
    @BeforeEach
    void witherAtFullHealth() throws Exception {
        // A rate of 100 for 60 ticks heals the player fully; turning regeneration off afterwards
        // makes the health arithmetic exact.
        Game.run("/wither default", "/wither custom passive_regeneration_rate 100", "tick 60", "/wither custom active_passive_regeneration false");
        // Confirms the Wither form's stats before each test.
        assertTrue(Game.run("status").startsWith(PLAYER_AT_SPAWN + ", attack damage 4.0, may fly true, flying false, shape wither"));
    }

    private static float health(String status, String who) {
        // Matches the name, then " at " and a position, and captures the current health.
        Matcher matcher = Pattern.compile(who + " at [^:]*: health ([0-9.]+)/").matcher(status);
        assertTrue(matcher.find(), status);
        return Float.parseFloat(matcher.group(1));
    }

    @Test
    void rFiresConfiguredSkullsWithNoCooldown() throws Exception {
        String fired = Game.run("key R", "key R", "status");
        // split with -1 keeps trailing empty parts, so length minus 1 is the number of matches;
        // two skulls from two presses means no cooldown, each moving 1.5 along z.
        assertEquals(2, fired.split("wither_skull at 0.00 65.62 0.00: blue, motion 0.00 0.00 1.50\n", -1).length - 1, fired);
        Game.run("/wither custom skull_type black skull_speed 3", "key R");
        // A black skull with speed 3 moves 3.00 per tick.
        assertTrue(Game.run("status").contains("wither_skull at 0.00 65.62 0.00: black, motion 0.00 0.00 3.00\n"));
    }

    @Test
    void inFlightTheSkullMovesByItsMotionAndKeepsItsOverallVelocity() throws Exception {
        // After one tick, speed 2 moves the skull from 0 to 2.00 and its motion becomes 2 × 0.5 =
        // 1.00; the next tick moves it to 3.00 with motion 0.50.
        Game.run("/wither custom skull_overall_velocity 0.5 skull_speed 2", "key R", "tick");
        assertTrue(Game.run("status").contains("wither_skull at 0.00 65.62 2.00: blue, motion 0.00 0.00 1.00\n"));
        assertTrue(Game.run("tick", "status").contains("wither_skull at 0.00 65.62 3.00: blue, motion 0.00 0.00 0.50\n"));
        Game.run("/wither vanilla", "key R", "tick");
        // Vanilla moves 1.5 and then scales the motion by 0.95: 1.5 × 0.95 = 1.425, shown as 1.42.
        assertTrue(Game.run("status").contains("at 0.00 65.62 1.50: black, motion 0.00 0.00 1.42\n"), "the vanilla preset's 0.95, not a black skull's own");
        // Stone at z 4 stops the skull, which is then removed.
        Game.run("setblock stone 0 65 4", "tick");
        assertFalse(Game.run("status").contains("at 0.00 65.62 4.00"), "the stopped skull is gone");
    }

    @Test
    void aDirectHitDealsTheSkullDamageGivesTheWitherEffectAndHealsTheShooter() throws Exception {
        // With no explosion only the direct hit counts: the zombie goes from 20 to 13, and the
        // player from 250 to 255 with the default heal rate of 5.
        Game.run("/wither custom skull_explosion 0 skull_damage 7", "hurt 50", "spawn zombie 0 64 4", "key R", "tick 3");
        String hit = Game.run("status");
        // By default the effect is level 1 for 200 ticks.
        assertTrue(hit.contains("zombie at 0.00 64.00 4.00: health 13.0/20.0, effects [wither level 1 for 200 ticks]"), "10 seconds on Normal: " + hit);
        assertEquals(255.0F, health(hit, "Player"));

        // A duration of 3 seconds is 60 ticks; a heal rate of 20 takes the player from 255 to 275
        // while the zombie drops from 13 to 6.
        Game.run("/wither custom skull_wither_effect_duration 3 skull_wither_effect_level 0 skull_hit_heal_rate 20", "key R", "tick 3");
        hit = Game.run("status");
        assertTrue(hit.contains("health 6.0/20.0, effects [wither level 0 for 60 ticks]"), hit);
        assertEquals(275.0F, health(hit, "Player"));

        // 200000000 seconds × 20 = 4000000000 ticks, which exceeds an int, so the duration is
        // capped at 2147483647.
        Game.run("/wither custom skull_wither_effect_duration 200000000 skull_hit_heal false skull_damage 1", "key R", "tick 3");
        assertTrue(Game.run("status").contains("health 5.0/20.0, effects [wither level 0 for 2147483647 ticks]"), "as long as an effect lasts, not run out");
        // The zombie drops from 5 to 3 with no healing, and hurt 50 takes the player from 275 to
        // 225.
        Game.run("/wither custom skull_wither_effect false skull_hit_heal false skull_damage 2", "hurt 50", "key R", "tick 3");
        hit = Game.run("tick 2", "status");
        assertTrue(hit.contains("health 3.0/20.0, effects []"), hit);
        assertEquals(225.0F, health(hit, "Player"));
        // Damage 10 kills the zombie, which has 3 health left, and the heal rate of 20 still set
        // takes the player from 225 to 245.
        Game.run("/wither custom skull_hit_heal true skull_damage 10", "key R", "tick 3");
        assertEquals(245.0F, health(Game.run("status"), "Player"), "killing the zombie heals too");
        assertFalse(Game.run("tick", "status").contains("zombie"));
    }

    @Test
    void theExplosionBreaksBlocksByTheirResistanceAsTheSettingsSay() throws Exception {
        // Stone, the resistant obsidian and bedrock, and three portal blocks, all at z 3 around
        // the skull's path.
        String[] blocks = {"stone 0 65 3", "obsidian 1 65 3", "bedrock -1 65 3", "end_portal 0 66 3", "end_gateway 0 64 3", "nether_portal 1 64 3"};
        // Each setting is added to the ones before it; the third turns off illegal block
        // destruction and keeps the portal protection on.
        for (String setting : new String[] {"skull_portal_block_protection true", "skull_portal_block_protection false", "skull_illegal_block_destruction false skull_portal_block_protection true"}) {
            for (String block : blocks) {
                Game.run("setblock " + block);
            }
            Game.run("/wither custom " + setting, "key R", "tick 3");
            String left = Game.run("status");
            assertFalse(left.contains("stone at"), setting);
            // The portal blocks survive exactly when portal protection is on.
            assertEquals(setting.endsWith("protection true"), left.contains("end_portal at 0 66 3\nend_gateway at 0 64 3\nnether_portal at 1 64 3"), setting);
            // Obsidian and bedrock survive only when illegal block destruction is off.
            assertEquals(setting.startsWith("skull_illegal"), left.contains("obsidian at 1 65 3\nbedrock at -1 65 3"), setting);
        }
        // The vanilla explosion strength of 1.0 leaves stone in place.
        Game.run("/wither vanilla", "setblock stone 0 65 3", "key R", "tick 3");
        assertTrue(Game.run("status").contains("stone at 0 65 3"), "a vanilla skull's explosion is too weak for stone");
        Game.run("/wither default", "key R", "tick 3");
        assertFalse(Game.run("status").contains("stone at"));
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void aSkullExplodingNearItsShooterSparesThemByTheImmunitySettings() throws Exception {
        // Stone at z 2 makes the skull explode close to the shooter; with the default immunities
        // the player keeps both health and position.
        Game.run("setblock stone 0 65 2", "key R", "tick 3");
        assertTrue(Game.run("status").startsWith(PLAYER_AT_SPAWN), "immune to both");
        Game.run("/wither custom skull_self_damage_immunity false", "setblock stone 0 65 2", "key R", "tick 3");
        String hurt = Game.run("status");
        // With self-damage immunity off, the player loses health.
        assertTrue(hurt.startsWith("Player at 0.00 64.00 0.00: health ") && health(hurt, "Player") < 280.0F, hurt);
        // The defaults bring back damage immunity, and regeneration is off so the health stays as
        // it was.
        Game.run("/wither default", "/wither custom skull_self_knockback_immunity false active_passive_regeneration false", "setblock stone 0 65 2", "key R", "tick 3");
        String pushed = Game.run("status");
        assertFalse(pushed.startsWith("Player at 0.00 64.00 0.00"), pushed);
        // The health is unchanged, which shows that the push did no damage.
        assertEquals(health(hurt, "Player"), health(pushed, "Player"));
    }
}
