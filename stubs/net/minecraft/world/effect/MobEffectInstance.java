// Stand-in for Minecraft's MobEffectInstance: an effect on an entity, with the ticks it has left and its amplifier.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    private final Holder<?> effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(Holder<?> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public Holder<?> getEffect() {
        return effect;
    }

    /** Counts one tick down; false once the effect has run out. */
    public boolean tick() {
        return --duration > 0;
    }

    @Override
    public String toString() {
        return effect.value() + " level " + amplifier + " for " + duration + " ticks";
    }
}
