// Stand-in for Minecraft's WitherSkull: flies by its motion, slowed by its inertia, until it hits a living entity or a block, then explodes.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class WitherSkull extends Entity {
    private static final EntityDataAccessor<Boolean> DATA_DANGEROUS = SynchedEntityData.defineId(WitherSkull.class, EntityDataSerializers.BOOLEAN);
    private static final double STEP = 0.05;
    private final Entity owner;

    public WitherSkull(Level level, LivingEntity owner, Vec3 movement) {
        super(EntityType.WITHER_SKULL, level);
        this.owner = owner;
        setPos(owner.getEyePosition());
        setDeltaMovement(movement.normalize());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_DANGEROUS, false);
    }

    public Entity getOwner() {
        return owner;
    }

    public boolean isDangerous() {
        return getEntityData().get(DATA_DANGEROUS);
    }

    public void setDangerous(boolean dangerous) {
        getEntityData().set(DATA_DANGEROUS, dangerous);
    }

    /** Sets the motion along the rotations, in degrees, at speed; this stand-in leaves out roll and the random spread. */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float speed, float divergence) {
        setDeltaMovement(Vec3.directionFromRotation(xRot, yRot).scale(speed));
    }

    protected float getInertia() {
        return isDangerous() ? 0.73F : 0.95F;
    }

    @Override
    public void tick() {
        Vec3 start = position();
        Vec3 motion = getDeltaMovement();
        HitResult hit = findHit(start, motion);
        if (hit != null) {
            setPos(hit.getLocation());
            onHit(hit);
            return;
        }
        setPos(start.add(motion));
        // The game's skull also adds its acceleration power along its heading each tick, so here
        // the motion only shrinks by the inertia.
        setDeltaMovement(motion.scale(getInertia()));
    }

    // The first living entity other than the owner, or placed block, on the way
    private HitResult findHit(Vec3 start, Vec3 motion) {
        int steps = Math.max(1, (int) Math.ceil(motion.length() / STEP));
        for (int step = 1; step <= steps; step++) {
            Vec3 point = start.add(motion.scale((double) step / steps));
            for (Entity entity : level().getEntities()) {
                if (entity instanceof LivingEntity && entity != owner && entity.isAlive() && entity.contains(point)) {
                    return new EntityHitResult(entity, point);
                }
            }
            if (level().getBlockState(BlockPos.containing(point)) != null) {
                return new HitResult(point);
            }
        }
        return null;
    }

    protected void onHitEntity(EntityHitResult result) {
        // Unlike the game's skull, the owner is not healed by 5 when the hit kills the target, and
        // a skull without an owner still deals 8 rather than 5.
        if (result.getEntity() instanceof LivingEntity target && target.hurt(8.0F, owner)) {
            int seconds = switch (level().getDifficulty()) {
                case NORMAL -> 10;
                case HARD -> 40;
                default -> 0;
            };
            if (seconds > 0) {
                target.addEffect(new MobEffectInstance(MobEffects.WITHER, 20 * seconds, 1));
            }
        }
    }

    protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult entityHit) {
            onHitEntity(entityHit);
        }
        Vec3 at = position();
        level().explode(this, at.x(), at.y(), at.z(), 1.0F, false, Level.ExplosionInteraction.MOB);
        discard();
    }

    // The skull's own rule for the blocks of its explosion: this stand-in's skull takes them at their resistance
    @Override
    public float getBlockExplosionResistance(Explosion explosion, BlockGetter level, BlockPos position, BlockState blockState, FluidState fluidState, float resistance) {
        // The game's blue skull lowers the resistance to at most 0.8 for blocks a wither can
        // destroy.
        return super.getBlockExplosionResistance(explosion, level, position, blockState, fluidState, resistance);
    }
}
