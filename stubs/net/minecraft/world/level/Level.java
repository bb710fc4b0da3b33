// Stand-in for Minecraft's Level: the entities and placed blocks of one world, its ticks and its explosions.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public class Level implements BlockGetter {
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    private long gameTime;

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public List<Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player) {
                players.add(player);
            }
        }
        return players;
    }

    public Map<BlockPos, BlockState> getBlocks() {
        return blocks;
    }

    public void setBlock(BlockPos position, BlockState state) {
        blocks.put(position, state);
    }

    public void removeBlock(BlockPos position) {
        blocks.remove(position);
    }

    @Override
    public BlockState getBlockState(BlockPos position) {
        return blocks.get(position);
    }

    @Override
    public FluidState getFluidState(BlockPos position) {
        // Every position reports no fluid here, unlike the game, where water and lava give fluid
        // states.
        return FluidState.EMPTY;
    }

    public long getGameTime() {
        return gameTime;
    }

    // This game is played on Normal
    public Difficulty getDifficulty() {
        return Difficulty.NORMAL;
    }

    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        entities.removeIf(Entity::isRemoved);
    }

    public void explode(Entity source, double x, double y, double z, float power, boolean createFire, ExplosionInteraction interaction) {
        // createFire and the interaction are ignored here, while the game sets fires when
        // createFire is true.
        new Explosion(this, source, new Vec3(x, y, z), power).explode();
    }

    public enum ExplosionInteraction {
        MOB
    }
}
