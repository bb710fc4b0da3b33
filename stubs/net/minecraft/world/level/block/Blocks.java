// Stand-in for Minecraft's Blocks: the blocks that can be placed in this game, with the game's explosion resistances.
package net.minecraft.world.level.block;

import java.util.List;

public final class Blocks {
    public static final Block STONE = new Block("stone", 6.0F);
    public static final Block OBSIDIAN = new Block("obsidian", 1200.0F);
    public static final Block BEDROCK = new Block("bedrock", 3600000.0F);
    public static final Block NETHER_PORTAL = new Block("nether_portal", 0.0F);
    public static final Block END_PORTAL = new Block("end_portal", 3600000.0F);
    public static final Block END_GATEWAY = new Block("end_gateway", 3600000.0F);
    /**
     * Only these six blocks can be found by name here, unlike Minecraft's Blocks, which declares
     * hundreds.
     */
    private static final List<Block> ALL = List.of(STONE, OBSIDIAN, BEDROCK, NETHER_PORTAL, END_PORTAL, END_GATEWAY);

    private Blocks() {
    }

    public static Block byName(String name) {
        for (Block block : ALL) {
            if (block.name().equals(name)) {
                return block;
            }
        }
        throw new IllegalArgumentException("Unknown block " + name);
    }
}
