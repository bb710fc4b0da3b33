// Stand-in for Woodwalkers' PlayerShape: the shape a player currently has, null in player form.
package dev.tocraft.walkers.api;

import dev.tocraft.walkers.Walkers;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class PlayerShape {
    private static final Map<Player, LivingEntity> SHAPES = new WeakHashMap<>();

    private PlayerShape() {
    }

    public static LivingEntity getCurrentShape(Player player) {
        return SHAPES.get(player);
    }

    /** Gives the player a new shape, or player form where shape is null. */
    public static void updateShapes(ServerPlayer player, LivingEntity shape) {
        if (shape == null) {
            SHAPES.remove(player);
        } else {
            SHAPES.put(player, shape);
        }
        if (Walkers.CONFIG.hostilesForgetNewShapedPlayer) {
            PlayerHostility.remove(player);
        }
    }
}
