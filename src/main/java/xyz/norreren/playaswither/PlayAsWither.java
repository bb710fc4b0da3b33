/*
 * Sets up the mod on the common side. It first forces a few Walkers shape options, both in memory
 * and in walkers.json5. It then loads this mod's own config, registers its networking, adds the
 * /wither commands at command registration and greets each joining player. The Walkers file is
 * edited as text with regular expressions rather than parsed, so other keys and comments in it are
 * kept. A failure in that step is printed to standard error, and the rest of initialisation still
 * runs.
 */
package xyz.norreren.playaswither;

import dev.tocraft.walkers.Walkers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import xyz.norreren.playaswither.command.WitherCommands;
import xyz.norreren.playaswither.config.WitherConfigManager;
import xyz.norreren.playaswither.network.WitherNetworking;

public final class PlayAsWither implements ModInitializer {
    @Override
    public void onInitialize() {
        enforceWalkersConfig();
        WitherConfigManager.load();
        WitherNetworking.register();

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> WitherCommands.register(dispatcher));
        // JOIN fires on each connection, so the greeting repeats every time a player joins.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> sendWelcomeMessage(handler.player));
    }

    /**
     * The lines are literal text, not translation keys, so they show in English whatever the
     * client language.
     */
    private static void sendWelcomeMessage(ServerPlayer player) {
        player.sendSystemMessage(Component.literal("Thank you for trying the Play As Wither mod!").withStyle(ChatFormatting.AQUA));
        player.sendSystemMessage(Component.literal("Press ")
                .withStyle(ChatFormatting.WHITE)
                .append(Component.literal("G").withStyle(ChatFormatting.YELLOW))
                .append(Component.literal(" to morph into the Wither (and back into your player form). Press ").withStyle(ChatFormatting.WHITE))
                .append(Component.literal("R").withStyle(ChatFormatting.YELLOW))
                .append(Component.literal(" to shoot skulls. Use ").withStyle(ChatFormatting.WHITE))
                .append(Component.literal("/wither").withStyle(ChatFormatting.YELLOW))
                .append(Component.literal(" to configure how OP your powers are. (Use ").withStyle(ChatFormatting.WHITE))
                .append(Component.literal("/wither help").withStyle(ChatFormatting.YELLOW))
                .append(Component.literal(" for tutorial)").withStyle(ChatFormatting.WHITE)));
        player.sendSystemMessage(Component.literal("This mod relies on two helper mods by ShapeTinker: ")
                .withStyle(ChatFormatting.WHITE)
                .append(Component.literal("Woodwalkers").withStyle(ChatFormatting.AQUA))
                .append(Component.literal(" and ").withStyle(ChatFormatting.WHITE))
                .append(Component.literal("CraftedCore").withStyle(ChatFormatting.AQUA))
                .append(Component.literal(". Run ").withStyle(ChatFormatting.WHITE))
                .append(Component.literal("/wither credits").withStyle(ChatFormatting.YELLOW))
                .append(Component.literal(" for more information!").withStyle(ChatFormatting.WHITE)));
        player.sendSystemMessage(Component.literal("And most importantly, have fun! :D").withStyle(ChatFormatting.AQUA));
    }

    private static void enforceWalkersConfig() {
        // The live config object is changed first, so these values hold for this session even if
        // the file update below fails.
        Walkers.CONFIG.hostilesIgnoreHostileShapedPlayer = true;
        Walkers.CONFIG.hostilesForgetNewShapedPlayer = true;
        if (Walkers.CONFIG.abilityCooldownMap != null) {
            Walkers.CONFIG.abilityCooldownMap.put("minecraft:wither", 0);
            Walkers.CONFIG.abilityCooldownMap.put("wither", 0);
        }

        // Also persist the required values into the Walkers config file
        try {
            Path configPath = FabricLoader.getInstance().getConfigDir().resolve("walkers.json5");
            Files.createDirectories(configPath.getParent());
            String requiredText = """
                    {
                      "hostilesIgnoreHostileShapedPlayer": true,
                      "hostilesForgetNewShapedPlayer": true,
                      "abilityCooldownMap": {
                        "minecraft:wither": 0,
                        "wither": 0
                      }
                    }
                    """;
            // With no file yet, a minimal file holding only the forced keys is written and nothing
            // is merged.
            if (!Files.exists(configPath)) {
                Files.writeString(configPath, requiredText, StandardCharsets.UTF_8);
                return;
            }
            String original = Files.readString(configPath, StandardCharsets.UTF_8);
            // Each replacement rewrites only a literal true or false after its key, with $1
            // keeping the key and spacing; a key that is absent is not added.
            String updated = original
                    .replaceAll("(?m)(\\\"hostilesIgnoreHostileShapedPlayer\\\"\\s*:\\s*)(true|false)", "$1true")
                    .replaceAll("(?m)(\\\"hostilesForgetNewShapedPlayer\\\"\\s*:\\s*)(true|false)", "$1true");
            // With no cooldown map, one is spliced in before the last closing brace. For { "a": 1
            // } the text before it becomes { "a": 1, and the map plus the final } follow. A file
            // with no } gets no map.
            if (!updated.contains("\"abilityCooldownMap\"")) {
                int insertAt = updated.lastIndexOf("}");
                if (insertAt >= 0) {
                    String before = updated.substring(0, insertAt).stripTrailing();
                    if (!before.endsWith("{") && !before.endsWith(",")) {
                        before = before + ",";
                    }
                    updated = before + "\n  \"abilityCooldownMap\": {\n    \"minecraft:wither\": 0,\n    \"wither\": 0\n  }\n" + updated.substring(insertAt);
                }
            } else if (!updated.matches(
                    "(?s).*\\\"abilityCooldownMap\\\"\\s*:\\s*\\{\\s*\\\"minecraft:wither\\\"\\s*:\\s*0\\s*,\\s*\\\"wither\\\"\\s*:\\s*0\\b.*")) {
                // Our entries go first, in place of any other value that the map held for them
                updated = Pattern.compile("(?s)(\\\"abilityCooldownMap\\\"\\s*:\\s*\\{)(.*?)(\\})").matcher(updated).replaceAll(map -> Matcher.quoteReplacement(
                        map.group(1) + "\n    \"minecraft:wither\": 0,\n    \"wither\": 0,\n"
                        + map.group(2).replaceAll("\\s*\\\"(minecraft:)?wither\\\"\\s*:\\s*-?\\d+(\\s*,)?", "") + map.group(3)));
            }
            // Writing only on change means a file that already conforms is not rewritten at every
            // start.
            if (!updated.equals(original)) {
                Files.writeString(configPath, updated, StandardCharsets.UTF_8);
            }
        } catch (Exception exception) {
            System.err.println("[Play As Wither] Could not update walkers.json5: " + exception.getMessage());
        }
    }
}
