// Stand-in for Woodwalkers' PlayerHostility: a player who hurts a hostile mob is hostile for a while.
package dev.tocraft.walkers.api;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

public final class PlayerHostility {
    private static final int HOSTILITY_TICKS = 600;
    private static final Map<Player, Long> HOSTILE_UNTIL = new WeakHashMap<>();

    private PlayerHostility() {
    }

    public static boolean hasHostility(Player player) {
        Long until = HOSTILE_UNTIL.get(player);
        return until != null && player.level().getGameTime() < until;
    }

    public static void set(Player player) {
        HOSTILE_UNTIL.put(player, player.level().getGameTime() + HOSTILITY_TICKS);
    }

    public static void remove(Player player) {
        HOSTILE_UNTIL.remove(player);
    }
}
