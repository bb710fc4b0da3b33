// Stand-in for Minecraft's Entity: a thing in the level with a position, a motion, synched data and a tick.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId = 1;
    private final int id = nextId++;
    private final EntityType type;
    private final Level level;
    private final SynchedEntityData entityData;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean invulnerable;
    private boolean removed;

    protected Entity(EntityType type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    /**
     * Does nothing in this stub, while the game's Entity tick runs baseTick, which handles things
     * such as fire, air supply and portals.
     */
    public void tick() {
    }

    public int getId() {
        return id;
    }

    public EntityType getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(Vec3 position) {
        this.position = position;
    }

    public Vec3 getEyePosition() {
        return position.add(new Vec3(0.0, type.height() * 0.9, 0.0));
    }

    /** Whether the point lies in this entity's box, which stands on its position. */
    public boolean contains(Vec3 point) {
        Vec3 offset = point.subtract(position);
        double half = type.width() / 2.0;
        return Math.abs(offset.x()) <= half && Math.abs(offset.z()) <= half && offset.y() >= 0.0 && offset.y() <= type.height();
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void push(Vec3 motion) {
        deltaMovement = deltaMovement.add(motion);
    }

    // Entities in this game keep the rotation they start with: looking along +Z
    public float getXRot() {
        return 0.0F;
    }

    public float getYRot() {
        return 0.0F;
    }

    public Vec3 getLookAngle() {
        return Vec3.directionFromRotation(getXRot(), getYRot());
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    /** How much of an explosion a block takes, when this entity is the explosion's source. */
    public float getBlockExplosionResistance(Explosion explosion, BlockGetter level, BlockPos position, BlockState blockState, FluidState fluidState, float resistance) {
        return resistance;
    }
}
