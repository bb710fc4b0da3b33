/*
 * Turns a setting key and its text value into a typed field of a WitherSettings object, and
 * refuses bad text with an IllegalArgumentException whose message names the key and the rule.
 * setValue sends each key to a parse helper that either returns the value or throws, so a field is
 * assigned only once its check has passed. validateCopy runs the checked fields of an existing
 * object back through setValue as text, so loaded settings obey the same rules as typed ones.
 * DESCRIPTIONS holds help text for the same seventeen keys that setValue accepts, and vanilla and
 * defaults only forward to WitherSettings.
 */
package xyz.norreren.playaswither.config;

import java.util.Locale;
import java.util.Map;

public final class WitherSettingsService {
    // The descriptions that /wither help gives for each setting key
    private static final Map<String, String> DESCRIPTIONS = Map.ofEntries(
            Map.entry("skull_type", "Whether the skull is blue or black. Blue is deadlier."),
            Map.entry("skull_overall_velocity", "Velocity kept each game tick. It works like air resistance. You can probably leave this alone unless you're desperate."),
            Map.entry("skull_speed", "The skull's speed when fired. This matters more than skull_overall_velocity, btw."),
            Map.entry("skull_damage", "How much damage the skull deals when it directly hits an entity."),
            Map.entry("skull_explosion", "How strong the skull's explosion is. TNT is 4, so use that as a reference."),
            Map.entry("skull_wither_effect", "Whether the skull gives the Wither effect to targets it hits."),
            Map.entry("skull_wither_effect_duration", "How long the Wither effect lasts on hit targets. Remember to enable skull_wither_effect."),
            Map.entry("skull_wither_effect_level", "The Wither effect level given to hit targets. It starts at 0, and 0 means Wither I."),
            Map.entry("skull_illegal_block_destruction", "Whether the skull can break illegal or explosion resistant blocks, such as bedrock and barriers."),
            Map.entry("skull_portal_block_protection", "Protects Nether portal, End portal, and End gateway field blocks from the skull's explosion."),
            Map.entry("skull_self_damage_immunity", "Whether the skull can damage whoever fired it. When false, your own explosion can hurt you if you're close enough."),
            Map.entry("skull_self_knockback_immunity", "Same as skull_self_damage_immunity, but for knockback from the skull's explosion."),
            Map.entry("skull_hit_heal", "Whether hitting a target with a direct skull hit heals you."),
            Map.entry("skull_hit_heal_rate", "How much health a direct skull hit restores, from 1 to 100 HP."),
            Map.entry("active_passive_regeneration", "Whether Wither form regenerates health automatically."),
            Map.entry("passive_regeneration_rate", "How much health Wither form restores every second, from 1 to 100 HP."),
            Map.entry("treated_like_player", "Whether mobs treat you like a player instead of treating you as a Wither (e.g. if true zombies would attack you)."));

    private WitherSettingsService() {
    }

    public static WitherSettings vanilla() {
        return WitherSettings.vanilla();
    }

    public static WitherSettings defaults() {
        return WitherSettings.defaults();
    }

    public static String description(String key) {
        // A key with no entry, a misspelled one included, gives the empty string rather than null.
        return DESCRIPTIONS.getOrDefault(key, "");
    }

    /** Sets the setting that key names from its text; an unknown key or a bad value throws IllegalArgumentException and changes nothing. */
    public static void setValue(WitherSettings settings, String key, String value) {
        // Keys are matched by exact String equality, so Skull_Type falls to the default case, and
        // a null key throws NullPointerException from the switch itself.
        switch (key) {
            case "skull_type" -> settings.skullType = parseSkullType(value);
            // For this key and the next three no range is checked, so any finite value, negative
            // or zero included, is stored.
            case "skull_overall_velocity" -> settings.skullInertia = parseNumber(key, value);
            case "skull_speed" -> settings.initialSpeed = parseNumber(key, value);
            case "skull_damage" -> settings.directDamage = parseNumber(key, value);
            case "skull_explosion" -> settings.explosionPower = parseNumber(key, value);
            case "skull_wither_effect" -> settings.witherEnabled = parseSwitch(key, value);
            // The floor is -1, so -1 is accepted while -2 throws with the message that
            // skull_wither_effect_duration must be -1 or more.
            case "skull_wither_effect_duration" -> settings.witherDurationSeconds = parseWholeNumber(key, value, -1);
            // The floor is 0 here, and a fraction such as 2.5 fails earlier as not a whole number.
            case "skull_wither_effect_level" -> settings.witherAmplifier = parseWholeNumber(key, value, 0);
            case "skull_illegal_block_destruction" -> settings.illegalBlockDestruction = parseSwitch(key, value);
            case "skull_portal_block_protection" -> settings.protectPortals = parseSwitch(key, value);
            case "skull_self_damage_immunity" -> settings.ownerDamageImmunity = parseSwitch(key, value);
            case "skull_self_knockback_immunity" -> settings.ownerKnockbackImmunity = parseSwitch(key, value);
            case "skull_hit_heal" -> settings.skullHitHeal = parseSwitch(key, value);
            case "skull_hit_heal_rate" -> settings.skullHitHealRate = parseHealRate(key, value);
            case "active_passive_regeneration" -> settings.activePassiveRegeneration = parseSwitch(key, value);
            case "passive_regeneration_rate" -> settings.passiveRegenerationRate = parseHealRate(key, value);
            case "treated_like_player" -> settings.treatedLikePlayer = parseSwitch(key, value);
            default -> throw new IllegalArgumentException("Unknown setting: " + key + ". Run /wither help to see every setting.");
        }
    }

    /** A copy of settings whose every value is checked by the rules of setValue. */
    public static WitherSettings validateCopy(WitherSettings settings) {
        // Values are read from settings and written into copy, so each setValue call below checks
        // the original value.
        WitherSettings copy = settings.copy();
        // Switches hold only true or false, so the values that can break a rule are these
        setValue(copy, "skull_type", String.valueOf(settings.skullType));
        // Float.toString gives text that Float.parseFloat reads back to the same float, so a valid
        // value passes unchanged, while NaN becomes the text NaN and fails the finite check.
        setValue(copy, "skull_overall_velocity", Float.toString(settings.skullInertia));
        setValue(copy, "skull_speed", Float.toString(settings.initialSpeed));
        setValue(copy, "skull_damage", Float.toString(settings.directDamage));
        setValue(copy, "skull_explosion", Float.toString(settings.explosionPower));
        setValue(copy, "skull_wither_effect_duration", Integer.toString(settings.witherDurationSeconds));
        setValue(copy, "skull_wither_effect_level", Integer.toString(settings.witherAmplifier));
        setValue(copy, "skull_hit_heal_rate", Float.toString(settings.skullHitHealRate));
        setValue(copy, "passive_regeneration_rate", Float.toString(settings.passiveRegenerationRate));
        return copy;
    }

    private static String parseSkullType(String value) {
        // Locale.ROOT keeps the lowering the same whatever the default locale is, and the lowered
        // text is what gets stored, so BLACK is kept as black.
        String type = value.toLowerCase(Locale.ROOT);
        if (!type.equals("blue") && !type.equals("black")) {
            throw new IllegalArgumentException("skull_type must be blue or black.");
        }
        return type;
    }

    private static boolean parseSwitch(String key, String value) {
        // The check comes first because Boolean.parseBoolean gives false for any text other than
        // true, so yes would otherwise be stored as false.
        if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
            return Boolean.parseBoolean(value);
        }
        throw new IllegalArgumentException(key + " must be true or false.");
    }

    private static float parseNumber(String key, String value) {
        try {
            // Float.parseFloat also accepts NaN, Infinity and overflowing text such as 1e40, which
            // reads as Infinity; isFinite rejects those, and they get the same message as
            // unparsable text.
            float number = Float.parseFloat(value);
            if (Float.isFinite(number)) {
                return number;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new IllegalArgumentException(key + " must be a number.");
    }

    private static int parseWholeNumber(String key, String value, int minimum) {
        int number;
        try {
            // Text with a fraction such as 3.0, or past the int range such as 3000000000, throws
            // NumberFormatException and is reported as not a whole number.
            number = Integer.parseInt(value);
        } catch (NumberFormatException exception) {
            throw new IllegalArgumentException(key + " must be a whole number.");
        }
        if (number < minimum) {
            throw new IllegalArgumentException(key + " must be " + minimum + " or more.");
        }
        return number;
    }

    private static float parseHealRate(String key, String value) {
        float rate = parseNumber(key, value);
        // Both ends are inclusive, so 1 and 100 pass while 0.5 and 100.5 fail; NaN never reaches
        // here, which matters because both comparisons with NaN are false and it would pass.
        if (rate < 1.0F || rate > 100.0F) {
            throw new IllegalArgumentException(key + " must be from 1 to 100 HP.");
        }
        return rate;
    }
}
