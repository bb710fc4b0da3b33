// Stand-in for Woodwalkers' ShapeAbility: what a shape does when its player presses the ability key.
package dev.tocraft.walkers.ability;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class ShapeAbility {
    public abstract void onUse(ServerPlayer player, LivingEntity shape, Level level);

    /** Ticks before the ability can be used again. */
    public abstract int getDefaultCooldown();
}
