/*
 * Contract for a skull that takes a WitherSettings object through its configure method. The other
 * methods report that skull's inertia, direct damage, explosion power, Wither effect toggle,
 * duration and amplifier, block and portal rules, and owner damage and knockback immunity.
 */
package xyz.norreren.playaswither.api;

import xyz.norreren.playaswither.config.WitherSettings;

public interface ConfiguredWitherSkull {
    void playAsWither$configure(WitherSettings settings);

    float playAsWither$getInertia();

    float playAsWither$getDirectDamage();

    float playAsWither$getExplosionPower();

    boolean playAsWither$isWitherEnabled();

    int playAsWither$getWitherDurationSeconds();

    int playAsWither$getWitherAmplifier();

    boolean playAsWither$canDestroyIllegalBlocks();

    boolean playAsWither$shouldProtectPortals();

    boolean playAsWither$isOwnerDamageImmune();

    boolean playAsWither$isOwnerKnockbackImmune();
}
