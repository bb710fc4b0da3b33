/*
 * Hooks the return of PlayerHostility.hasHostility and forces the result to true for a server
 * player in wither form whose settings enable treatedLikePlayer. On every call it also sets two
 * Walkers config flags to true, overriding whatever the config holds.
 */
package xyz.norreren.playaswither.mixin;

import dev.tocraft.walkers.Walkers;
import dev.tocraft.walkers.api.PlayerHostility;
import dev.tocraft.walkers.api.PlayerShape;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.norreren.playaswither.config.WitherConfigManager;

@Mixin(value = PlayerHostility.class, remap = false)
public abstract class TreatedLikePlayerMixin {
    @Inject(method = "hasHostility", at = @At("RETURN"), cancellable = true, remap = false)
    private static void playAsWither$treatedLikePlayer(Player player, CallbackInfoReturnable<Boolean> cir) {
        // Written on each call, so these two options cannot stay off while this hook runs.
        Walkers.CONFIG.hostilesIgnoreHostileShapedPlayer = true;
        Walkers.CONFIG.hostilesForgetNewShapedPlayer = true;

        // Players that are not ServerPlayer instances keep the original result.
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        LivingEntity shape = PlayerShape.getCurrentShape(player);
        if (shape == null || shape.getType() != EntityType.WITHER) return;

        // Only true is ever forced. With the setting off, the original result stands rather than
        // being forced to false.
        if (WitherConfigManager.get(serverPlayer).treatedLikePlayer) {
            cir.setReturnValue(true);
        }
    }
}
