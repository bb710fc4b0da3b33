/*
 * Gives wither skulls per-projectile settings: a configure call copies a WitherSettings object
 * into synced entity data and raises a flag, and every hook below checks that flag and leaves
 * vanilla behaviour untouched while it is false. Once configured, the skull's inertia, block
 * resistance, direct-hit number, wither effect arguments and explosion power come from the stored
 * values. During onHitEntity, a head hook records the target and its health, and a tail hook
 * compares them to decide whether to heal a player owner using that player's live config. The
 * explosion call is wrapped so the owner can be made briefly invulnerable or knockback-proof, with
 * the prior state restored afterwards.
 */
package xyz.norreren.playaswither.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.hurtingprojectile.WitherSkull;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.EntityHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.norreren.playaswither.api.ConfiguredWitherSkull;
import xyz.norreren.playaswither.config.WitherConfigManager;
import xyz.norreren.playaswither.config.WitherSettings;

/**
 * Implementing ConfiguredWitherSkull lets other code cast any WitherSkull to that interface and
 * call configure or the getters on it.
 */
@Mixin(WitherSkull.class)
public abstract class WitherSkullMixin implements ConfiguredWitherSkull {
    /**
     * Stays false on skulls that were never configured, which makes every hook in this class fall
     * back to the original code.
     */
    @Unique
    private static final EntityDataAccessor<Boolean> WBS_CONFIGURED = SynchedEntityData.defineId(
            WitherSkull.class,
            EntityDataSerializers.BOOLEAN
    );

    /**
     * Each of the remaining accessors holds one WitherSettings field, so its value syncs to
     * clients along with the rest of the entity data.
     */
    @Unique
    private static final EntityDataAccessor<Float> WBS_INERTIA = SynchedEntityData.defineId(
            WitherSkull.class,
            EntityDataSerializers.FLOAT
    );

    @Unique
    private static final EntityDataAccessor<Float> WBS_DIRECT_DAMAGE = SynchedEntityData.defineId(
            WitherSkull.class,
            EntityDataSerializers.FLOAT
    );

    @Unique
    private static final EntityDataAccessor<Float> WBS_EXPLOSION_POWER = SynchedEntityData.defineId(
            WitherSkull.class,
            EntityDataSerializers.FLOAT
    );

    @Unique
    private static final EntityDataAccessor<Boolean> WBS_WITHER_ENABLED = SynchedEntityData.defineId(
            WitherSkull.class,
            EntityDataSerializers.BOOLEAN
    );

    @Unique
    private static final EntityDataAccessor<Integer> WBS_WITHER_DURATION = SynchedEntityData.defineId(
            WitherSkull.class,
            EntityDataSerializers.INT
    );

    @Unique
    private static final EntityDataAccessor<Integer> WBS_WITHER_AMPLIFIER = SynchedEntityData.defineId(
            WitherSkull.class,
            EntityDataSerializers.INT
    );

    @Unique
    private static final EntityDataAccessor<Boolean> WBS_ILLEGAL_BLOCKS = SynchedEntityData.defineId(
            WitherSkull.class,
            EntityDataSerializers.BOOLEAN
    );

    @Unique
    private static final EntityDataAccessor<Boolean> WBS_PROTECT_PORTALS = SynchedEntityData.defineId(
            WitherSkull.class,
            EntityDataSerializers.BOOLEAN
    );

    @Unique
    private static final EntityDataAccessor<Boolean> WBS_OWNER_DAMAGE_IMMUNE = SynchedEntityData.defineId(
            WitherSkull.class,
            EntityDataSerializers.BOOLEAN
    );

    @Unique
    private static final EntityDataAccessor<Boolean> WBS_OWNER_KNOCKBACK_IMMUNE = SynchedEntityData.defineId(
            WitherSkull.class,
            EntityDataSerializers.BOOLEAN
    );

    /**
     * Holds its value only between the head and tail hooks of a single onHitEntity call; both
     * hooks reset it.
     */
    @Unique
    private LivingEntity playAsWither$directHitTarget;

    /**
     * The value -1 means nothing was captured, and the tail hook treats any negative value as
     * absent.
     */
    @Unique
    private float playAsWither$targetHealthBeforeHit = -1.0F;

    /**
     * The cast goes through Object because the mixin class is not a WitherSkull subtype at compile
     * time.
     */
    @Unique
    private WitherSkull playAsWither$self() {
        return (WitherSkull) (Object) this;
    }

    /**
     * These defaults are what the getters return until configure runs.
     */
    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void playAsWither$defineSettings(SynchedEntityData.Builder builder, CallbackInfo ci) {
        builder.define(WBS_CONFIGURED, false);
        builder.define(WBS_INERTIA, 0.95F);
        builder.define(WBS_DIRECT_DAMAGE, 12.0F);
        builder.define(WBS_EXPLOSION_POWER, 4.0F);
        builder.define(WBS_WITHER_ENABLED, true);
        // A negative duration tells the wither-duration hook to keep the original duration
        // argument.
        builder.define(WBS_WITHER_DURATION, -1);
        builder.define(WBS_WITHER_AMPLIFIER, 1);
        builder.define(WBS_ILLEGAL_BLOCKS, true);
        builder.define(WBS_PROTECT_PORTALS, true);
        builder.define(WBS_OWNER_DAMAGE_IMMUNE, true);
        builder.define(WBS_OWNER_KNOCKBACK_IMMUNE, true);
    }

    /**
     * Every value is written through synced data, so clients tracking the skull receive it too;
     * the flag set here turns on all the overrides.
     */
    @Override
    public void playAsWither$configure(WitherSettings settings) {
        SynchedEntityData data = playAsWither$self().getEntityData();

        data.set(WBS_CONFIGURED, true);
        data.set(WBS_INERTIA, settings.skullInertia);
        data.set(WBS_DIRECT_DAMAGE, settings.directDamage);
        data.set(WBS_EXPLOSION_POWER, settings.explosionPower);
        data.set(WBS_WITHER_ENABLED, settings.witherEnabled);
        data.set(WBS_WITHER_DURATION, settings.witherDurationSeconds);
        data.set(WBS_WITHER_AMPLIFIER, settings.witherAmplifier);
        data.set(WBS_ILLEGAL_BLOCKS, settings.illegalBlockDestruction);
        data.set(WBS_PROTECT_PORTALS, settings.protectPortals);
        data.set(WBS_OWNER_DAMAGE_IMMUNE, settings.ownerDamageImmunity);
        data.set(WBS_OWNER_KNOCKBACK_IMMUNE, settings.ownerKnockbackImmunity);
    }

    /**
     * The getters read the synced values directly and return the defineSettings defaults if
     * configure was never called.
     */
    @Override
    public float playAsWither$getInertia() {
        return playAsWither$self().getEntityData().get(WBS_INERTIA);
    }

    @Override
    public float playAsWither$getDirectDamage() {
        return playAsWither$self().getEntityData().get(WBS_DIRECT_DAMAGE);
    }

    @Override
    public float playAsWither$getExplosionPower() {
        return playAsWither$self().getEntityData().get(WBS_EXPLOSION_POWER);
    }

    @Override
    public boolean playAsWither$isWitherEnabled() {
        return playAsWither$self().getEntityData().get(WBS_WITHER_ENABLED);
    }

    @Override
    public int playAsWither$getWitherDurationSeconds() {
        return playAsWither$self().getEntityData().get(WBS_WITHER_DURATION);
    }

    @Override
    public int playAsWither$getWitherAmplifier() {
        return playAsWither$self().getEntityData().get(WBS_WITHER_AMPLIFIER);
    }

    @Override
    public boolean playAsWither$canDestroyIllegalBlocks() {
        return playAsWither$self().getEntityData().get(WBS_ILLEGAL_BLOCKS);
    }

    @Override
    public boolean playAsWither$shouldProtectPortals() {
        return playAsWither$self().getEntityData().get(WBS_PROTECT_PORTALS);
    }

    @Override
    public boolean playAsWither$isOwnerDamageImmune() {
        return playAsWither$self().getEntityData().get(WBS_OWNER_DAMAGE_IMMUNE);
    }

    @Override
    public boolean playAsWither$isOwnerKnockbackImmune() {
        return playAsWither$self().getEntityData().get(WBS_OWNER_KNOCKBACK_IMMUNE);
    }

    /**
     * This flag is the single gate checked by every hook below.
     */
    @Unique
    private boolean playAsWither$isMorphSkull() {
        return playAsWither$self().getEntityData().get(WBS_CONFIGURED);
    }

    /**
     * Cancelling at HEAD replaces the vanilla inertia entirely for configured skulls.
     */
    @Inject(method = "getInertia", at = @At("HEAD"), cancellable = true)
    private void playAsWither$configuredInertia(CallbackInfoReturnable<Float> cir) {
        if (playAsWither$isMorphSkull()) {
            cir.setReturnValue(playAsWither$getInertia());
        }
    }

    /**
     * Configured skulls decide resistance in order: protected portal blocks first, then the
     * illegal-blocks switch.
     */
    @Inject(method = "getBlockExplosionResistance", at = @At("HEAD"), cancellable = true)
    private void playAsWither$configuredBlocks(
            Explosion explosion,
            BlockGetter level,
            BlockPos position,
            BlockState blockState,
            FluidState fluidState,
            float originalResistance,
            CallbackInfoReturnable<Float> cir
    ) {
        if (!playAsWither$isMorphSkull()) {
            return;
        }

        // Float.MAX_VALUE resistance stops the explosion from breaking nether portals, end portals
        // and end gateways.
        if (playAsWither$shouldProtectPortals() && (
                blockState.is(Blocks.NETHER_PORTAL)
                || blockState.is(Blocks.END_PORTAL)
                || blockState.is(Blocks.END_GATEWAY)
        )) {
            cir.setReturnValue(Float.MAX_VALUE);
            return;
        }

        // With illegal destruction off, the original method computes the resistance for non-portal
        // blocks.
        if (!playAsWither$canDestroyIllegalBlocks()) {
            return;
        }

        // Zero resistance for every other block state, whatever the original method would have
        // returned.
        cir.setReturnValue(0.0F);
    }

    @Inject(method = "onHitEntity", at = @At("HEAD"))
    private void playAsWither$captureDirectHit(EntityHitResult hitResult, CallbackInfo ci) {
        // Resetting first discards values left by an earlier call whose tail hook never ran, as
        // happens when the call is cancelled.
        playAsWither$directHitTarget = null;
        playAsWither$targetHealthBeforeHit = -1.0F;

        if (!playAsWither$isMorphSkull()) {
            return;
        }

        // Non-living targets leave the fields at their reset values, so the tail hook does
        // nothing.
        if (hitResult.getEntity() instanceof LivingEntity livingTarget) {
            playAsWither$directHitTarget = livingTarget;
            playAsWither$targetHealthBeforeHit = livingTarget.getHealth();
        }
    }

    /**
     * Cancelling here skips the whole hit on the owner, including the effect and the tail heal
     * hook.
     */
    @Inject(method = "onHitEntity", at = @At("HEAD"), cancellable = true)
    private void playAsWither$cancelOwnerDirectHit(EntityHitResult hitResult, CallbackInfo ci) {
        if (!playAsWither$isMorphSkull() || !playAsWither$isOwnerDamageImmune()) {
            return;
        }

        Entity owner = playAsWither$self().getOwner();

        if (owner != null && hitResult.getEntity() == owner) {
            ci.cancel();
        }
    }

    @Inject(method = "onHitEntity", at = @At("TAIL"))
    private void playAsWither$healAfterDirectHit(EntityHitResult hitResult, CallbackInfo ci) {
        LivingEntity target = playAsWither$directHitTarget;
        float healthBefore = playAsWither$targetHealthBeforeHit;

        // The fields are cleared before any early return so nothing carries into the next hit.
        playAsWither$directHitTarget = null;
        playAsWither$targetHealthBeforeHit = -1.0F;

        if (!playAsWither$isMorphSkull()) {
            return;
        }

        // A null target or negative health means the head hook captured nothing for this call.
        if (target == null || healthBefore < 0.0F) {
            return;
        }

        // Only heal when the hit actually hurt or killed the target
        if (target.isAlive() && target.getHealth() >= healthBefore) {
            // For example, a target at 20 health that drops to 12 and lives triggers a heal, one
            // still at 20 does not, and a dead target always does.
            return;
        }

        // Healing applies only to ServerPlayer owners, and it reads that player's current config
        // rather than the values stored on the skull.
        Entity owner = playAsWither$self().getOwner();

        if (owner instanceof ServerPlayer player) {
            WitherSettings settings = WitherConfigManager.get(player);

            if (!settings.skullHitHeal) {
                return;
            }

            // The player heals by the flat configured amount, however much damage the hit did.
            player.heal(settings.skullHitHealRate);
        }
    }

    /**
     * Every 8.0F float literal in onHitEntity is swapped for the stored direct damage value on
     * configured skulls.
     */
    @ModifyConstant(
            method = "onHitEntity",
            constant = @Constant(floatValue = 8.0F)
    )
    private float playAsWither$configuredDamage(float original) {
        return playAsWither$isMorphSkull() ? playAsWither$getDirectDamage() : original;
    }

    /**
     * Index 1 is the duration argument of the MobEffectInstance(Holder, int, int) constructor
     * called in onHitEntity.
     */
    @ModifyArg(
            method = "onHitEntity",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/effect/MobEffectInstance;<init>(Lnet/minecraft/core/Holder;II)V"
            ),
            index = 1
    )
    private int playAsWither$configuredWitherDuration(int originalDuration) {
        if (!playAsWither$isMorphSkull()) {
            return originalDuration;
        }

        if (!playAsWither$isWitherEnabled()) {
            // A zero-tick duration is passed when the wither effect is switched off.
            return 0;
        }

        int seconds = playAsWither$getWitherDurationSeconds();

        // Seconds become ticks at 20 per second, computed as a long and clamped: 10 gives 200,
        // 200000000 gives 2147483647 instead of overflowing, and -1 keeps the original duration.
        return seconds < 0 ? originalDuration : (int) Math.min(Integer.MAX_VALUE, seconds * 20L);
    }

    /**
     * Index 2 is the amplifier, which is replaced even when the wither effect is disabled.
     */
    @ModifyArg(
            method = "onHitEntity",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/effect/MobEffectInstance;<init>(Lnet/minecraft/core/Holder;II)V"
            ),
            index = 2
    )
    private int playAsWither$configuredWitherAmplifier(int originalAmplifier) {
        return playAsWither$isMorphSkull() ? playAsWither$getWitherAmplifier() : originalAmplifier;
    }

    /**
     * Every 1.0F float literal in onHit is replaced with the stored explosion power on configured
     * skulls.
     */
    @ModifyConstant(
            method = "onHit",
            constant = @Constant(floatValue = 1.0F)
    )
    private float playAsWither$configuredExplosion(float original) {
        return playAsWither$isMorphSkull() ? playAsWither$getExplosionPower() : original;
    }

    /**
     * Redirecting the explode call lets the owner's state be changed just for the length of that
     * call.
     */
    @Redirect(
            method = "onHit",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/level/Level;explode(Lnet/minecraft/world/entity/Entity;DDDFZLnet/minecraft/world/level/Level$ExplosionInteraction;)V"
            )
    )
    private void playAsWither$ownerSafeExplosion(
            Level level,
            Entity explosionSource,
            double x,
            double y,
            double z,
            float power,
            boolean createFire,
            Level.ExplosionInteraction interaction
    ) {
        if (!playAsWither$isMorphSkull()) {
            level.explode(explosionSource, x, y, z, power, createFire, interaction);
            return;
        }

        Entity owner = playAsWither$self().getOwner();

        // Having no owner, or an owner that is not a LivingEntity, gives a plain explosion with no
        // protection.
        if (!(owner instanceof LivingEntity livingOwner)) {
            level.explode(explosionSource, x, y, z, power, createFire, interaction);
            return;
        }

        boolean protectDamage = playAsWither$isOwnerDamageImmune();
        boolean protectKnockback = playAsWither$isOwnerKnockbackImmune();

        // Both prior values are captured before any change so the finally block can put them back.
        boolean oldInvulnerable = livingOwner.isInvulnerable();

        AttributeInstance resistance = livingOwner.getAttribute(Attributes.EXPLOSION_KNOCKBACK_RESISTANCE);
        // The 0.0 fallback is never written back, since restoring also requires a non-null
        // attribute.
        double oldResistance = resistance == null ? 0.0D : resistance.getBaseValue();

        // Temporarily shield the owner from its own explosion, then restore the previous state
        try {
            if (protectDamage) {
                livingOwner.setInvulnerable(true);
            }

            if (protectKnockback && resistance != null) {
                // Only the base value is raised to 1.0; modifiers on the attribute are left alone.
                resistance.setBaseValue(1.0D);
            }

            level.explode(explosionSource, x, y, z, power, createFire, interaction);
        } finally {
            if (protectDamage) {
                livingOwner.setInvulnerable(oldInvulnerable);
            }

            if (protectKnockback && resistance != null) {
                resistance.setBaseValue(oldResistance);
            }
        }
    }
}
