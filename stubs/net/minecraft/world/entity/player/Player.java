// Stand-in for Minecraft's Player: a named living entity with abilities, in survival (this game has no other game mode).
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Abilities abilities = new Abilities();

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public Component getName() {
        return Component.literal(name);
    }

    /** The UUID an offline-mode server gives this name: the same on every start. */
    public UUID getUUID() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public boolean isCreative() {
        return false;
    }

    public boolean isSpectator() {
        return false;
    }
}
