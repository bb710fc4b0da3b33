// Stand-in for Minecraft's BlockGetter: what stands at a block position.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public interface BlockGetter {
    /** The block at position, or null where there is only air. */
    BlockState getBlockState(BlockPos position);

    FluidState getFluidState(BlockPos position);
}
