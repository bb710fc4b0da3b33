/*
 * Tests the settings service that turns typed text into WitherSettings fields. setValue parses a
 * value for a help-text key and writes it into a settings object, and description returns that
 * key's help line. defaults and vanilla build starting settings, and validateCopy checks a whole
 * object and returns a copy. Values that fail to parse or fall out of range raise
 * IllegalArgumentException naming the key, and the checked fields keep their defaults.
 */
package xyz.norreren.playaswither.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class WitherSettingsServiceTest {
    @Test
    void everyHelpKeyReachesItsField() {
        WitherSettings settings = WitherSettingsService.defaults();
        // Keys are the help-text names, not the field names: skull_overall_velocity lands in
        // skullInertia, skull_speed in initialSpeed and skull_explosion in explosionPower.
        String[][] values = {{"skull_type", "BLACK"}, {"skull_overall_velocity", "0.5"}, {"skull_speed", "3"}, {"skull_damage", "20"},
            {"skull_explosion", "6"}, {"skull_wither_effect", "false"}, {"skull_wither_effect_duration", "7"}, {"skull_wither_effect_level", "3"},
            {"skull_illegal_block_destruction", "false"}, {"skull_portal_block_protection", "false"}, {"skull_self_damage_immunity", "false"},
            {"skull_self_knockback_immunity", "false"}, {"skull_hit_heal", "false"}, {"skull_hit_heal_rate", "9"},
            {"active_passive_regeneration", "FALSE"}, {"passive_regeneration_rate", "2.5"}, {"treated_like_player", "true"}};
        for (String[] value : values) {
            WitherSettingsService.setValue(settings, value[0], value[1]);
        }
        // BLACK comes back as black, so skull types are stored in lower case.
        assertEquals("black", settings.skullType);
        assertEquals(0.5F, settings.skullInertia);
        assertEquals(3.0F, settings.initialSpeed);
        assertEquals(20.0F, settings.directDamage);
        assertEquals(6.0F, settings.explosionPower);
        assertFalse(settings.witherEnabled);
        assertEquals(7, settings.witherDurationSeconds);
        assertEquals(3, settings.witherAmplifier);
        // The FALSE given for active_passive_regeneration reads as false, so the boolean parse
        // ignores case.
        assertFalse(settings.illegalBlockDestruction || settings.protectPortals || settings.ownerDamageImmunity
            || settings.ownerKnockbackImmunity || settings.skullHitHeal || settings.activePassiveRegeneration);
        assertEquals(9.0F, settings.skullHitHealRate);
        assertEquals(2.5F, settings.passiveRegenerationRate);
        assertTrue(settings.treatedLikePlayer);
        // Help text is looked up by the same key that setValue takes.
        assertEquals("Whether Wither form regenerates health automatically.", WitherSettingsService.description("active_passive_regeneration"));
    }

    @Test
    void valuesThatDoNotParseAreRefusedNamingTheSettingAndChangeNothing() {
        // Each pair fails its own parse: an unknown skull type, a word or NaN for a float, a
        // boolean other than true or false, and a fraction or word for an integer.
        String[][] refused = {{"skull_type", "red"}, {"skull_damage", "lots"}, {"skull_speed", "NaN"}, {"skull_wither_effect", "yes"},
            {"skull_wither_effect_duration", "1.5"}, {"skull_wither_effect_level", "two"}};
        for (String[] value : refused) {
            // Each case gets fresh defaults, so one refusal cannot hide behind a field an earlier
            // case already changed.
            WitherSettings settings = WitherSettingsService.defaults();
            IllegalArgumentException error = assertThrows(IllegalArgumentException.class, () -> WitherSettingsService.setValue(settings, value[0], value[1]));
            assertTrue(error.getMessage().contains(value[0]), error.getMessage());
            // These are the default values (blue, 12, -1), so a refused write leaves skull_type,
            // skull_damage and skull_wither_effect_duration untouched.
            assertEquals("blue", settings.skullType);
            assertEquals(12.0F, settings.directDamage);
            assertEquals(-1, settings.witherDurationSeconds);
        }
        // An unknown key is refused too, and the message names it.
        assertTrue(assertThrows(IllegalArgumentException.class, () -> WitherSettingsService.setValue(new WitherSettings(), "skull_size", "3"))
            .getMessage().contains("skull_size"));
    }

    @Test
    void rangesAreTheOnesTheHelpTextGives() {
        WitherSettings settings = WitherSettingsService.vanilla();
        // The edges that pass: heal rate 1 and 100, passive rate 1, effect level 0, duration -1, a
        // negative damage and a zero explosion power.
        for (String[] accepted : new String[][] {{"skull_hit_heal_rate", "1"}, {"skull_hit_heal_rate", "100"}, {"passive_regeneration_rate", "1"},
            {"skull_wither_effect_level", "0"}, {"skull_wither_effect_duration", "-1"}, {"skull_damage", "-5"}, {"skull_explosion", "0"}}) {
            WitherSettingsService.setValue(settings, accepted[0], accepted[1]);
        }
        // Just past those edges: heal rate 0.5 and 100.5, level -1, duration -2, and a passive
        // rate of 500, which is above its upper limit.
        for (String[] refused : new String[][] {{"skull_hit_heal_rate", "0.5"}, {"skull_hit_heal_rate", "100.5"}, {"passive_regeneration_rate", "500"},
            {"skull_wither_effect_level", "-1"}, {"skull_wither_effect_duration", "-2"}}) {
            // The third argument names the failing key and value in the assertion message.
            assertThrows(IllegalArgumentException.class, () -> WitherSettingsService.setValue(settings, refused[0], refused[1]), refused[0] + " " + refused[1]);
        }
    }

    @Test
    void validateCopyChecksEveryFieldByTheSameRules() {
        WitherSettings settings = WitherSettingsService.vanilla();
        // The field is set directly, bypassing setValue, and validateCopy still refuses 0 because
        // the passive rate starts at 1.
        settings.passiveRegenerationRate = 0.0F;
        assertTrue(assertThrows(IllegalArgumentException.class, () -> WitherSettingsService.validateCopy(settings))
            .getMessage().contains("passive_regeneration_rate"));
        settings.passiveRegenerationRate = 3.0F;
        settings.skullType = null;
        assertThrows(IllegalArgumentException.class, () -> WitherSettingsService.validateCopy(settings));
        settings.skullType = "black";
        WitherSettings copy = WitherSettingsService.validateCopy(settings);
        // A valid object gives back a new instance carrying the preset name and every field value.
        assertNotSame(settings, copy);
        assertEquals("vanilla", copy.preset);
        assertEquals(3.0F, copy.passiveRegenerationRate);
        assertFalse(copy.illegalBlockDestruction);
    }
}
