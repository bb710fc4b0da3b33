// Stand-in for Minecraft's EntityType: the kinds of entity in this game, with their size and base attributes.
package net.minecraft.world.entity;

public record EntityType(String id, boolean hostile, float width, float height, double maxHealth, double attackDamage) {
    public static final EntityType PLAYER = new EntityType("minecraft:player", false, 0.6F, 1.8F, 20.0, 1.0);
    public static final EntityType ZOMBIE = new EntityType("minecraft:zombie", true, 0.6F, 1.95F, 20.0, 3.0);
    public static final EntityType WITHER = new EntityType("minecraft:wither", true, 0.9F, 3.5F, 300.0, 2.0);
    public static final EntityType WITHER_SKULL = new EntityType("minecraft:wither_skull", false, 0.3125F, 0.3125F, 0.0, 0.0);

    public String name() {
        return id.substring(id.indexOf(':') + 1);
    }
}
