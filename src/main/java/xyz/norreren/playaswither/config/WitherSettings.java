/*
 * Holds the tunable wither values for one player as public mutable fields, which Gson maps
 * straight to JSON keys. The field initializers are the "default" preset. Because the class has a
 * no-arg constructor, Gson starts from these values, and any key missing from the file keeps its
 * default. vanilla builds a second preset. copy gives an independent snapshot for projectiles.
 */
package xyz.norreren.playaswither.config;

public final class WitherSettings {
    /**
     * Only a label; nothing shown here reads it.
     */
    public String preset = "default";

    /**
     * Compared case-insensitively with "blue" when a skull is fired. Any other text, such as
     * "black", gives a non-dangerous skull.
     */
    public String skullType = "blue";
    public float skullInertia = 0.95F;
    /**
     * Replaces the launch speed passed to shootFromRotation when the shooter is a server player.
     */
    public float initialSpeed = 1.5F;
    public float directDamage = 12.0F;
    public float explosionPower = 4.0F;
    public float explosionDamageMultiplier = 1.0F;

    public boolean witherEnabled = true;
    public int witherDurationSeconds = -1;
    public int witherAmplifier = 1;

    public boolean illegalBlockDestruction = true;
    public boolean protectPortals = true;
    public boolean ownerDamageImmunity = true;
    public boolean ownerKnockbackImmunity = true;

    public boolean skullHitHeal = true;
    public float skullHitHealRate = 5.0F;
    public boolean activePassiveRegeneration = true;
    /**
     * Health given per heal. With 1.0, a damaged wither player gains 1 health every 20 ticks.
     */
    public float passiveRegenerationRate = 1.0F;
    /**
     * When true, PlayerHostility.hasHostility is forced to true for this player while they are in
     * wither form.
     */
    public boolean treatedLikePlayer = false;

    /**
     * Differs from defaults() only in skullType "black", directDamage 8, explosionPower 1, and
     * illegalBlockDestruction, ownerDamageImmunity and ownerKnockbackImmunity set to false. The
     * other assignments repeat the initializer values.
     */
    public static WitherSettings vanilla() {
        WitherSettings settings = new WitherSettings();
        settings.preset = "vanilla";
        settings.skullType = "black";
        settings.skullInertia = 0.95F;
        settings.initialSpeed = 1.5F;
        settings.directDamage = 8.0F;
        settings.explosionPower = 1.0F;
        settings.explosionDamageMultiplier = 1.0F;
        settings.witherEnabled = true;
        settings.witherDurationSeconds = -1;
        settings.witherAmplifier = 1;
        settings.illegalBlockDestruction = false;
        settings.protectPortals = true;
        settings.ownerDamageImmunity = false;
        settings.ownerKnockbackImmunity = false;
        settings.skullHitHeal = true;
        settings.skullHitHealRate = 5.0F;
        settings.activePassiveRegeneration = true;
        settings.passiveRegenerationRate = 1.0F;
        settings.treatedLikePlayer = false;
        return settings;
    }

    /**
     * Each call returns a new instance, so two map entries never share one object.
     */
    public static WitherSettings defaults() {
        return new WitherSettings();
    }

    /**
     * Every field is a primitive or an immutable String, so this field-by-field copy is fully
     * independent. A new field must be added here too, or copies silently take its default.
     */
    public WitherSettings copy() {
        WitherSettings copy = new WitherSettings();
        copy.preset = this.preset;
        copy.skullType = this.skullType;
        copy.skullInertia = this.skullInertia;
        copy.initialSpeed = this.initialSpeed;
        copy.directDamage = this.directDamage;
        copy.explosionPower = this.explosionPower;
        copy.explosionDamageMultiplier = this.explosionDamageMultiplier;
        copy.witherEnabled = this.witherEnabled;
        copy.witherDurationSeconds = this.witherDurationSeconds;
        copy.witherAmplifier = this.witherAmplifier;
        copy.illegalBlockDestruction = this.illegalBlockDestruction;
        copy.protectPortals = this.protectPortals;
        copy.ownerDamageImmunity = this.ownerDamageImmunity;
        copy.ownerKnockbackImmunity = this.ownerKnockbackImmunity;
        copy.skullHitHeal = this.skullHitHeal;
        copy.skullHitHealRate = this.skullHitHealRate;
        copy.activePassiveRegeneration = this.activePassiveRegeneration;
        copy.passiveRegenerationRate = this.passiveRegenerationRate;
        copy.treatedLikePlayer = this.treatedLikePlayer;
        return copy;
    }
}
