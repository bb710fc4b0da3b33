// Stand-in for Woodwalkers' main class: its config, which the game reads.
package dev.tocraft.walkers;

import java.util.HashMap;
import java.util.Map;

public final class Walkers {
    public static final WalkersConfig CONFIG = new WalkersConfig();

    private Walkers() {
    }

    public static final class WalkersConfig {
        public boolean hostilesIgnoreHostileShapedPlayer;
        public boolean hostilesForgetNewShapedPlayer;
        /** Ability cooldowns in ticks by entity type id, in place of the ability's own. */
        public Map<String, Integer> abilityCooldownMap = new HashMap<>();
    }
}
