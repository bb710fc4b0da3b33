// Stand-in for Minecraft's Zombie: a hostile mob that stands still and each tick targets the nearest player it may.
package net.minecraft.world.entity.monster;

import dev.tocraft.walkers.Walkers;
import dev.tocraft.walkers.api.PlayerHostility;
import dev.tocraft.walkers.api.PlayerShape;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Zombie extends LivingEntity {
    private static final double FOLLOW_RANGE = 35.0;
    private Player target;

    public Zombie(Level level) {
        super(EntityType.ZOMBIE, level);
    }

    @Override
    public void tick() {
        super.tick();
        // Picks anew each tick without a sight check; Minecraft's zombie keeps targets and needs
        // sight.
        target = null;
        double nearest = FOLLOW_RANGE;
        for (Player player : level().players()) {
            double distance = player.position().distanceTo(position());
            if (distance <= nearest && player.isAlive() && !player.isCreative() && !player.isSpectator() && mayTarget(player)) {
                target = player;
                nearest = distance;
            }
        }
    }

    // Woodwalkers: hostile mobs leave a player in a hostile shape alone, unless that player is hostile
    private static boolean mayTarget(Player player) {
        LivingEntity shape = PlayerShape.getCurrentShape(player);
        return shape == null || !shape.getType().hostile() || !Walkers.CONFIG.hostilesIgnoreHostileShapedPlayer || PlayerHostility.hasHostility(player);
    }

    public Player getTarget() {
        return target;
    }
}
