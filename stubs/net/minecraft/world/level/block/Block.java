// Stand-in for Minecraft's Block: a kind of block and how much of an explosion it resists.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public record Block(String name, float explosionResistance) {
    public BlockState defaultBlockState() {
        return new BlockState(this);
    }
}
