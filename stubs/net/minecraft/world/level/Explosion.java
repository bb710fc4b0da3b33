// Stand-in for Minecraft's explosion: breaks the blocks in reach that resist less than it, then hurts and pushes the living entities in reach by their distance.
package net.minecraft.world.level;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final Vec3 center;
    private final float power;

    public Explosion(Level level, Entity source, Vec3 center, float power) {
        this.level = level;
        this.source = source;
        this.center = center;
        this.power = power;
    }

    public void explode() {
        for (Map.Entry<BlockPos, BlockState> block : List.copyOf(level.getBlocks().entrySet())) {
            BlockPos position = block.getKey();
            float resistance = block.getValue().getBlock().explosionResistance();
            if (source != null) {
                resistance = source.getBlockExplosionResistance(this, level, position, block.getValue(), level.getFluidState(position), resistance);
            }
            // The blast weakens by 0.75 for each block of distance, and a block takes (resistance + 0.3) * 0.3 of it
            if (power - 0.75 * center.distanceTo(position.getCenter()) > (resistance + 0.3F) * 0.3F) {
                level.removeBlock(position);
            }
        }
        double radius = power * 2.0;
        for (Entity entity : List.copyOf(level.getEntities())) {
            double distance = entity.position().distanceTo(center) / radius;
            if (entity instanceof LivingEntity living && distance <= 1.0) {
                double impact = 1.0 - distance;
                living.hurt((float) ((impact * impact + impact) / 2.0 * 7.0 * radius + 1.0), source);
                double knockback = impact * (1.0 - living.getAttribute(Attributes.EXPLOSION_KNOCKBACK_RESISTANCE).getValue());
                living.push(entity.position().subtract(center).normalize().scale(knockback));
            }
        }
    }
}
