// Stand-in for Minecraft's Attributes: the attributes that the mod reads and sets.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute MAX_HEALTH = new Attribute("max_health");
    public static final Attribute ATTACK_DAMAGE = new Attribute("attack_damage");
    public static final Attribute EXPLOSION_KNOCKBACK_RESISTANCE = new Attribute("explosion_knockback_resistance");

    private Attributes() {
    }
}
