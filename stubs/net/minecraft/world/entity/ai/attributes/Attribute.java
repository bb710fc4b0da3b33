// Stand-in for Minecraft's Attribute: a named number that a living entity has.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name) {
}
