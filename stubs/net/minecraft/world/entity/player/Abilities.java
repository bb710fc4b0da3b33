// Stand-in for Minecraft's Abilities: whether a player may fly and is flying.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean mayfly;
    public boolean flying;
}
