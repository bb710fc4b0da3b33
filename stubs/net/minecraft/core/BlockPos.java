// Stand-in for Minecraft's BlockPos: the whole-number position of a block.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public record BlockPos(int x, int y, int z) {
    public static BlockPos containing(Vec3 position) {
        return new BlockPos((int) Math.floor(position.x()), (int) Math.floor(position.y()), (int) Math.floor(position.z()));
    }

    public Vec3 getCenter() {
        return new Vec3(x + 0.5, y + 0.5, z + 0.5);
    }

    /**
     * Gives "1 2 3"; the game gives BlockPos{x=1, y=2, z=3}.
     */
    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
