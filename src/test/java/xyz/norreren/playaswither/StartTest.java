package xyz.norreren.playaswither;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.impl.launch.knot.Knot;

class StartTest {
    @Test
    void startAppliesTheMixinsAndCallsBothEntrypoints() throws Exception {
        // The returned text holds everything printed during the start, the welcome included.
        String start = Game.start();
        // The main entrypoint registered the JOIN listener, so the local player is welcomed on joining
        assertTrue(start.contains("Player joined the game\nThank you for trying the Play As Wither mod!\n"), start);
        assertTrue(start.contains("And most importantly, have fun! :D"), start);
        // ... and the /wither command
        assertTrue(Game.run("/wither").startsWith("Play As Wither mod, Version 2.0"));
        assertEquals("No screen is open.\n", Game.run("screen"));
        // The client entrypoint registered the O key mapping
        assertTrue(Game.run("key O").isEmpty());
        assertEquals("Nothing is bound to P.\n", Game.run("key P"));
        // Every mixin was applied to the game's classes, and the config requires them
        ClassLoader game = Knot.loader();
        // The mixin gave WitherSkull this interface, which is only seen on classes from the game's
        // loader.
        assertTrue(List.of(game.loadClass("net.minecraft.world.entity.projectile.hurtingprojectile.WitherSkull").getInterfaces())
            .contains(game.loadClass("xyz.norreren.playaswither.api.ConfiguredWitherSkull")));
        // A required mixin config makes a mixin that fails to apply stop the start, rather than be
        // skipped.
        assertTrue(new String(game.getResourceAsStream("play_as_wither.mixins.json").readAllBytes()).contains("\"required\": true"));
    }
}
