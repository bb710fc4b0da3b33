// Stand-in for Minecraft's LivingEntity: health, attributes and effects; pushes carry it and slow down.
package net.minecraft.world.entity;

import dev.tocraft.walkers.api.PlayerHostility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private float health;

    public LivingEntity(EntityType type, Level level) {
        super(type, level);
        attributes.put(Attributes.MAX_HEALTH, new AttributeInstance(type.maxHealth()));
        attributes.put(Attributes.ATTACK_DAMAGE, new AttributeInstance(type.attackDamage()));
        attributes.put(Attributes.EXPLOSION_KNOCKBACK_RESISTANCE, new AttributeInstance(0.0));
        health = getMaxHealth();
    }

    /**
     * Unlike the game, there is no gravity or block friction: motion is added to the position and
     * halved each tick, dropped once under 0.01, and a non-player at zero health is removed at
     * once rather than after its death animation.
     */
    @Override
    public void tick() {
        effects.removeIf(effect -> !effect.tick());
        Vec3 motion = getDeltaMovement();
        if (!motion.equals(Vec3.ZERO)) {
            setPos(position().add(motion));
            setDeltaMovement(motion.length() < 0.01 ? Vec3.ZERO : motion.scale(0.5));
        }
        if (health <= 0.0F && !(this instanceof Player)) {
            discard();
        }
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttribute(Attributes.MAX_HEALTH).getValue();
    }

    public void heal(float amount) {
        if (health > 0.0F) {
            setHealth(health + amount);
        }
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0.0F;
    }

    /** Takes damage, from attacker where there is one; false where none was taken. */
    public boolean hurt(float amount, Entity attacker) {
        if (isInvulnerable() || !isAlive()) {
            return false;
        }
        setHealth(health - amount);
        // Woodwalkers: a player who hurts a hostile mob becomes hostile
        if (attacker instanceof Player player && getType().hostile()) {
            PlayerHostility.set(player);
        }
        return true;
    }

    public boolean addEffect(MobEffectInstance effect) {
        effects.removeIf(active -> active.getEffect().value().equals(effect.getEffect().value()));
        return effects.add(effect);
    }

    public List<MobEffectInstance> getActiveEffects() {
        return effects;
    }
}
