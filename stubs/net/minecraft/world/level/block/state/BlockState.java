// Stand-in for Minecraft's BlockState: a placed block (the blocks of this game have no properties).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public record BlockState(Block getBlock) {
    public boolean is(Block block) {
        return getBlock == block;
    }
}
