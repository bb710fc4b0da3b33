// Stand-in for Minecraft's MobEffects: the Wither effect.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<String> WITHER = Holder.direct("wither");

    private MobEffects() {
    }
}
