/*
 * Runs at the end of every server player tick to keep the player tied to wither form. It sets the
 * wither as the player's second shape once on the first tick and again every 20 ticks. It also
 * drops any current shape that is not a wither. Depending on whether the current shape is a
 * wither, it then applies either wither stats (300 max health, 4 attack damage, flight, timed
 * regeneration) or normal stats (20 and 1). The @Unique fields carry state between ticks:
 * wasWither marks the tick of transformation, and grantedFlight records that flight came from here
 * so it can be taken away later.
 */
package xyz.norreren.playaswither.mixin;

import dev.tocraft.walkers.api.PlayerShape;
import dev.tocraft.walkers.api.PlayerShapeChanger;
import dev.tocraft.walkers.api.variant.ShapeType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Abilities;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.norreren.playaswither.config.WitherConfigManager;
import xyz.norreren.playaswither.config.WitherSettings;

@Mixin(value = ServerPlayer.class, priority = 100)
public abstract class ServerPlayerWitherMixin {
    /**
     * Starts false on every new ServerPlayer object, so initialization runs once per object.
     */
    @Unique private boolean playAsWither$initialized;
    @Unique private boolean playAsWither$wasWither;
    /**
     * Fixed normal values. initialize resets them to 20 and 1, and they are never read from the
     * player.
     */
    @Unique private double playAsWither$normalMaxHealth = 20.0;
    @Unique private double playAsWither$normalAttackDamage = 1.0;
    /**
     * Counts ticks between re-applications of the second shape.
     */
    @Unique private int playAsWither$enforcementTimer;
    @Unique private int playAsWither$regenerationTimer;
    @Unique private boolean playAsWither$grantedFlight;

    /**
     * At runtime this object is the ServerPlayer, and the cast goes through Object because the
     * compiler only sees the mixin class.
     */
    @Unique private ServerPlayer playAsWither$self() {
        return (ServerPlayer) (Object) this;
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void playAsWither$tick(CallbackInfo ci) {
        ServerPlayer player = this.playAsWither$self();
        if (!this.playAsWither$initialized) this.playAsWither$initialize(player);

        this.playAsWither$enforcementTimer++;
        // The timer reaches 20 on every twentieth tick, resets, and re-applies the wither as the
        // second shape.
        if (this.playAsWither$enforcementTimer >= 20) {
            this.playAsWither$enforcementTimer = 0;
            PlayerShapeChanger.change2ndShape(player, ShapeType.from(EntityType.WITHER));
        }

        LivingEntity shape = PlayerShape.getCurrentShape(player);
        boolean isWither = shape != null && shape.getType() == EntityType.WITHER;

        // Leaves the player either unshaped or a wither, never some other mob.
        if (shape != null && shape.getType() != EntityType.WITHER) {
            PlayerShape.updateShapes(player, null);
            isWither = false;
        }

        // Must run before wasWither is updated, because syncFlight reads the value from the
        // previous tick to detect the first wither tick.
        this.playAsWither$syncFlight(player, isWither);

        if (isWither) {
            this.playAsWither$applyWitherStats(player);
            this.playAsWither$applyPassiveRegeneration(player);
        } else {
            // Resetting here gives each new wither session a full 20-tick wait before its first
            // heal.
            this.playAsWither$regenerationTimer = 0;
            this.playAsWither$restorePlayerStats(player);
        }

        this.playAsWither$wasWither = isWither;
    }

    /**
     * Sets normal stats and clamps health only when the player is not already a wither. A wither
     * is handled by applyWitherStats later in the same tick. It sets the second shape now instead
     * of waiting for the 20-tick timer.
     */
    @Unique private void playAsWither$initialize(ServerPlayer player) {
        this.playAsWither$initialized = true;
        this.playAsWither$normalMaxHealth = 20.0;
        this.playAsWither$normalAttackDamage = 1.0;

        AttributeInstance maxHealth = player.getAttribute(Attributes.MAX_HEALTH);
        AttributeInstance attackDamage = player.getAttribute(Attributes.ATTACK_DAMAGE);

        LivingEntity currentShape = PlayerShape.getCurrentShape(player);
        boolean currentlyWither = currentShape != null && currentShape.getType() == EntityType.WITHER;

        if (!currentlyWither) {
            if (maxHealth != null) maxHealth.setBaseValue(this.playAsWither$normalMaxHealth);
            if (attackDamage != null) attackDamage.setBaseValue(this.playAsWither$normalAttackDamage);
            if (player.getHealth() > player.getMaxHealth()) player.setHealth(player.getMaxHealth());
        }

        PlayerShapeChanger.change2ndShape(player, ShapeType.from(EntityType.WITHER));
    }

    @Unique private void playAsWither$syncFlight(ServerPlayer player, boolean isWither) {
        Abilities abilities = player.getAbilities();

        if (isWither) {
            // The abilities update goes out only when mayfly actually flips or on the first wither
            // tick, not on every tick.
            boolean permissionChanged = !abilities.mayfly;
            abilities.mayfly = true;
            this.playAsWither$grantedFlight = true;

            if (permissionChanged || !this.playAsWither$wasWither) {
                player.onUpdateAbilities();
            }
            return;
        }

        // Flight is removed only if this code granted it and the game mode does not grant flight
        // itself. Both mayfly and flying are cleared, so the player drops.
        if (this.playAsWither$grantedFlight && !player.isCreative() && !player.isSpectator()) {
            boolean permissionChanged = abilities.mayfly || abilities.flying;
            abilities.mayfly = false;
            abilities.flying = false;
            this.playAsWither$grantedFlight = false;

            if (permissionChanged) {
                player.onUpdateAbilities();
            }
            return;
        }

        // Creative and spectator manage flight themselves. Dropping the flag means a later change
        // of game mode will not strip flight that this code did not grant.
        if (player.isCreative() || player.isSpectator()) {
            this.playAsWither$grantedFlight = false;
        }
    }

    @Unique private void playAsWither$applyWitherStats(ServerPlayer player) {
        AttributeInstance maxHealth = player.getAttribute(Attributes.MAX_HEALTH);
        AttributeInstance attackDamage = player.getAttribute(Attributes.ATTACK_DAMAGE);

        boolean enteredWitherForm = false;

        // The 0.001 tolerance absorbs floating-point noise. A base value of 20 moving to 300 marks
        // entry into wither form.
        if (maxHealth != null && Math.abs(maxHealth.getBaseValue() - 300.0) > 0.001) {
            maxHealth.setBaseValue(300.0);
            enteredWitherForm = true;
        }

        if (attackDamage != null && Math.abs(attackDamage.getBaseValue() - 4.0) > 0.001) {
            attackDamage.setBaseValue(4.0);
        }

        // On entry, health fills to the new maximum, so a player at 14/20 becomes full. The second
        // check clamps health if modifiers keep the maximum below the current health.
        if (enteredWitherForm) player.setHealth(player.getMaxHealth());
        if (player.getHealth() > player.getMaxHealth()) player.setHealth(player.getMaxHealth());
    }

    @Unique private void playAsWither$applyPassiveRegeneration(ServerPlayer player) {
        // Read on every tick, so changes to the settings take effect at once.
        WitherSettings settings = WitherConfigManager.get(player);

        if (!settings.activePassiveRegeneration) {
            this.playAsWither$regenerationTimer = 0;
            return;
        }

        this.playAsWither$regenerationTimer++;
        // Heals once per 20 ticks. The timer resets even when the heal below is skipped.
        if (this.playAsWither$regenerationTimer < 20) return;
        this.playAsWither$regenerationTimer = 0;

        // Dead or full-health players are not healed.
        if (player.isAlive() && player.getHealth() < player.getMaxHealth()) {
            player.heal(settings.passiveRegenerationRate);
        }
    }

    /**
     * Runs on every non-wither tick, so any other change to base max health or attack damage is
     * set back to 20 and 1.
     */
    @Unique private void playAsWither$restorePlayerStats(ServerPlayer player) {
        AttributeInstance maxHealth = player.getAttribute(Attributes.MAX_HEALTH);
        AttributeInstance attackDamage = player.getAttribute(Attributes.ATTACK_DAMAGE);

        if (maxHealth != null && Math.abs(maxHealth.getBaseValue() - this.playAsWither$normalMaxHealth) > 0.001) {
            maxHealth.setBaseValue(this.playAsWither$normalMaxHealth);
        }

        if (attackDamage != null && Math.abs(attackDamage.getBaseValue() - this.playAsWither$normalAttackDamage) > 0.001) {
            attackDamage.setBaseValue(this.playAsWither$normalAttackDamage);
        }

        // After the maximum drops from 300 to 20, health such as 250 is clamped down to 20.
        if (player.getHealth() > player.getMaxHealth()) player.setHealth(player.getMaxHealth());
    }
}
