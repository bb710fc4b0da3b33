// Stand-in for Woodwalkers' ability handling: the ability key uses the current shape's ability once its cooldown has run out.
package dev.tocraft.walkers.ability;

import dev.tocraft.walkers.Walkers;
import dev.tocraft.walkers.ability.impl.specific.WitherAbility;
import dev.tocraft.walkers.api.PlayerShape;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class AbilityRegistry {
    /**
     * Only the Wither has an ability in this stub, while Woodwalkers registers abilities for many
     * entity types.
     */
    private static final Map<EntityType, ShapeAbility> ABILITIES = Map.of(EntityType.WITHER, new WitherAbility());
    private static final Map<Player, Long> READY_AT = new WeakHashMap<>();

    private AbilityRegistry() {
    }

    /** The ability key. */
    public static void use(ServerPlayer player) {
        LivingEntity shape = PlayerShape.getCurrentShape(player);
        ShapeAbility ability = shape == null ? null : ABILITIES.get(shape.getType());
        long now = player.level().getGameTime();
        if (ability == null || now < READY_AT.getOrDefault(player, 0L)) {
            return;
        }
        ability.onUse(player, shape, player.level());
        READY_AT.put(player, now + Walkers.CONFIG.abilityCooldownMap.getOrDefault(shape.getType().id(), ability.getDefaultCooldown()));
    }
}
