/*
 * Checks the G key's switch between shapes and what the Wither form changes: stats, regeneration
 * each second, and zombie targeting. The tests are ordered and share one game, so form brings the
 * player to the wanted shape whatever the previous test left. Health is read from the player's
 * line at the start of the status text.
 */
package xyz.norreren.playaswither;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WitherFormTest {
    /**
     * The ^ anchors the match to the player's line at the very start of the status text.
     */
    private static final Pattern HEALTH = Pattern.compile("^Player at .*: health ([0-9.]+)/");

    @BeforeAll
    static void start() throws Exception {
        Game.start();
    }

    private static float health() throws Exception {
        Matcher matcher = HEALTH.matcher(Game.run("status"));
        assertTrue(matcher.find());
        return Float.parseFloat(matcher.group(1));
    }

    private static void form(String shape) throws Exception {
        // G toggles the shape, so it is pressed only when the shape differs, and the tick lets the
        // switch take effect.
        if (!Game.run("status").contains("shape " + shape)) {
            Game.run("key G", "tick");
        }
    }

    @Test
    @Order(1)
    void gTurnsThePlayerIntoTheWitherWithItsStatsAndBack() throws Exception {
        // Right after the start, the player's shape stays the same until the player's first tick.
        assertTrue(Game.run("key G", "status").contains("shape player"), "the second shape comes with the player's first tick");
        Game.run("tick", "key G");
        // The shape changes at once, but the stats are still those of the player (20 health,
        // attack 1) until the next tick.
        assertTrue(Game.run("status").contains("health 20.0/20.0, attack damage 1.0, may fly false, flying false, shape wither"), "stats follow at the tick");
        assertTrue(Game.run("tick", "status").contains("health 300.0/300.0, attack damage 4.0, may fly true, flying false, shape wither"));
        // hurt 100 leaves 200 of 300, and switching back to the player restores 20/20.
        Game.run("hurt 100", "key G", "tick");
        assertTrue(Game.run("status").contains("health 20.0/20.0, attack damage 1.0, may fly false, flying false, shape player"));
        // After 40 ticks, switching to the Wither form again gives the full 300.
        Game.run("tick 40", "key G", "tick");
        assertTrue(Game.run("status").contains("health 300.0/300.0, attack damage 4.0, may fly true, flying false, shape wither"), "the Wither again, each second");
    }

    @Test
    @Order(2)
    void theWitherFormRegeneratesEachSecondWhileTheSettingIsOn() throws Exception {
        Game.run("/wither default");
        form("wither");
        Game.run("hurt 50");
        float hurt = health();
        Game.run("tick 20");
        // The default rate heals 1 health every 20 ticks.
        assertEquals(hurt + 1.0F, health());
        Game.run("/wither custom passive_regeneration_rate 5", "tick 20");
        // A rate of 5 over 20 ticks adds 5 more, for a total of 6.
        assertEquals(hurt + 6.0F, health());
        Game.run("/wither custom active_passive_regeneration false", "tick 40");
        // With regeneration off, 40 ticks add nothing.
        assertEquals(hurt + 6.0F, health());
        Game.run("/wither default");
        form("player");
        Game.run("hurt 5", "tick 40");
        // 20 − 5 = 15 stays, since the player form does not regenerate.
        assertEquals(15.0F, health(), "no regeneration in player form");
    }

    @Test
    @Order(3)
    void aZombieLeavesTheWitherAloneUnlessItIsTreatedLikeAPlayer() throws Exception {
        Game.run("/wither default");
        form("player");
        Game.run("spawn zombie 0 64 10");
        // In the player form, the zombie at z 10 targets the player.
        assertTrue(Game.run("tick", "status").contains("zombie at 0.00 64.00 10.00: health 20.0/20.0, effects [], target Player"));
        form("wither");
        // In the Wither form, the zombie has no target.
        assertTrue(Game.run("tick", "status").contains("target none"));
        Game.run("/wither custom treated_like_player true");
        // Being treated like a player makes the zombie target the player again.
        assertTrue(Game.run("tick", "status").contains("target Player"));
        Game.run("/wither custom treated_like_player false");
        assertTrue(Game.run("tick", "status").contains("target none"));
    }
}
