// Stand-in for Woodwalkers' PlayerShapeChanger: a player's second shape, and the morph key that turns into it and back.
package dev.tocraft.walkers.api;

import dev.tocraft.walkers.api.variant.ShapeType;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class PlayerShapeChanger {
    private static final Map<Player, ShapeType> SECOND_SHAPES = new WeakHashMap<>();

    private PlayerShapeChanger() {
    }

    public static void change2ndShape(ServerPlayer player, ShapeType shape) {
        SECOND_SHAPES.put(player, shape);
    }

    /** The morph key: from player form into the second shape, from any shape back into player form. */
    public static void swap(ServerPlayer player) {
        ShapeType second = SECOND_SHAPES.get(player);
        if (PlayerShape.getCurrentShape(player) != null) {
            PlayerShape.updateShapes(player, null);
        } else if (second != null) {
            PlayerShape.updateShapes(player, second.create(player.level()));
        }
    }
}
