// Stand-in for Minecraft's FluidState: this game's world holds no fluids.
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState();

    private FluidState() {
    }
}
