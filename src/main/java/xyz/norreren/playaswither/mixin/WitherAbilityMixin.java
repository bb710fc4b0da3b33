/*
 * Changes the Walkers wither ability in three ways. Skull construction is replaced so each skull
 * carries its shooter's settings. The launch speed is replaced with the per-player initialSpeed.
 * The cooldown is always zero. Skulls fired by anything other than a server player get fresh
 * default settings and keep the original speed.
 */
package xyz.norreren.playaswither.mixin;

import dev.tocraft.walkers.ability.impl.specific.WitherAbility;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.hurtingprojectile.WitherSkull;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.norreren.playaswither.api.ConfiguredWitherSkull;
import xyz.norreren.playaswither.config.WitherConfigManager;
import xyz.norreren.playaswither.config.WitherSettings;

@Mixin(value = WitherAbility.class, remap = false)
public abstract class WitherAbilityMixin {
    @Redirect(
        method = "onUse",
        at = @At(
            value = "NEW",
            target = "net/minecraft/world/entity/projectile/hurtingprojectile/WitherSkull"
        ),
        remap = false
    )
    private WitherSkull playAsWither$createConfiguredSkull(Level level, LivingEntity owner, Vec3 direction) {
        // Builds the same skull the original code would. A copy of the settings is attached, so
        // later config changes do not affect skulls already in flight.
        WitherSkull skull = new WitherSkull(level, owner, direction);

        WitherSettings settings = owner instanceof ServerPlayer player
            ? WitherConfigManager.get(player).copy()
            : WitherSettings.defaults();

        // Only skullType "blue", in any case, makes a dangerous skull. The following cast works
        // only if WitherSkull implements ConfiguredWitherSkull at runtime.
        skull.setDangerous(settings.skullType.equalsIgnoreCase("blue"));
        ((ConfiguredWitherSkull) skull).playAsWither$configure(settings);
        return skull;
    }

    @Redirect(
        method = "onUse",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/entity/projectile/hurtingprojectile/WitherSkull;shootFromRotation(Lnet/minecraft/world/entity/Entity;FFFFF)V"
        ),
        remap = false
    )
    private void playAsWither$customInitialSpeed(WitherSkull skull, Entity shooter, float xRotation, float yRotation, float roll, float originalSpeed, float divergence) {
        float speed = originalSpeed;
        if (shooter instanceof ServerPlayer player) {
            speed = WitherConfigManager.get(player).initialSpeed;
        }
        // All arguments except speed pass through unchanged.
        skull.shootFromRotation(shooter, xRotation, yRotation, roll, speed, divergence);
    }

    @Inject(method = "getDefaultCooldown", at = @At("HEAD"), cancellable = true, remap = false)
    private void playAsWither$noCooldown(CallbackInfoReturnable<Integer> cir) {
        // Cancelling at HEAD skips the original method, so the cooldown is 0 for every shooter.
        cir.setReturnValue(0);
    }
}
