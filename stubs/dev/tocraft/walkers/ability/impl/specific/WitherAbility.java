// Stand-in for Woodwalkers' WitherAbility: the Wither shape fires a wither skull along the player's view.
package dev.tocraft.walkers.ability.impl.specific;

import dev.tocraft.walkers.ability.ShapeAbility;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.hurtingprojectile.WitherSkull;
import net.minecraft.world.level.Level;

public class WitherAbility extends ShapeAbility {
    @Override
    public void onUse(ServerPlayer player, LivingEntity shape, Level level) {
        WitherSkull skull = new WitherSkull(level, player, player.getLookAngle());
        skull.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 2.0F, 1.0F);
        level.addFreshEntity(skull);
    }

    @Override
    public int getDefaultCooldown() {
        return 15;
    }
}
