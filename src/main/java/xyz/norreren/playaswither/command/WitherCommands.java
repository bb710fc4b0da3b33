/*
 * Registers the server-side /wither command tree and answers each branch by sending styled chat
 * lines back to whoever ran it. The preset and custom branches resolve the calling player, build a
 * WitherSettings value through WitherSettingsService, and store it with WitherConfigManager.set.
 * The show branches read settings back with WitherConfigManager.get, for the caller or for a named
 * player. Help and credits only print text. Every handler returns 1 on success and 0 on failure;
 * error text goes through sendFailure with an ERROR prefix, and all other output goes through
 * sendSuccess.
 */
package xyz.norreren.playaswither.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.net.URI;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.server.level.ServerPlayer;

import xyz.norreren.playaswither.config.WitherConfigManager;
import xyz.norreren.playaswither.config.WitherSettings;
import xyz.norreren.playaswither.config.WitherSettingsService;

public final class WitherCommands
{
	/**
	 * Three chat colours are used throughout: PRIMARY for headings and status lines, SECONDARY for
	 * body text, and COMMAND for command syntax, setting names and shown values.
	 */
	private static final ChatFormatting PRIMARY = ChatFormatting.AQUA;

	private static final ChatFormatting SECONDARY = ChatFormatting.WHITE;

	private static final ChatFormatting COMMAND = ChatFormatting.YELLOW;

	// Setting keys listed by the help text for /wither custom
	private static final String[] SETTING_NAMES = {"skull_type", "skull_overall_velocity", "skull_speed",
		"skull_damage", "skull_explosion", "skull_wither_effect", "skull_wither_effect_duration",
		"skull_wither_effect_level", "skull_illegal_block_destruction", "skull_portal_block_protection",
		"skull_self_damage_immunity", "skull_self_knockback_immunity", "skull_hit_heal", "skull_hit_heal_rate",
		"active_passive_regeneration", "passive_regeneration_rate", "treated_like_player"};

	private WitherCommands()
	{
	}

	/**
	 * Needs the server's command dispatcher and adds a single "wither" root to it. Bare /wither
	 * and /wither help both lead to the same help page.
	 */
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher)
	{
		// greedyString takes everything after "custom " as one string, so several setting/value
		// pairs fit in one command, while "custom" alone goes to customUsage. The player argument
		// must resolve to exactly one player and needs the trailing "show" literal; Brigadier
		// prefers a literal child that matches the input, such as show or help, over the player
		// argument.
		dispatcher.register(Commands.literal("wither")
			.executes(context -> help(context.getSource()))
			.then(Commands.literal("help")
				.executes(context -> help(context.getSource())))
			.then(Commands.literal("credits")
				.executes(context -> credits(context.getSource())))
			.then(Commands.literal("show")
				.executes(context -> showSelf(context.getSource())))
			.then(Commands.literal("vanilla")
				.executes(context -> applyPreset(context.getSource(), true)))
			.then(Commands.literal("default")
				.executes(context -> applyPreset(context.getSource(), false)))
			.then(Commands.literal("custom")
				.executes(context -> customUsage(context.getSource()))
				.then(Commands.argument("settings", StringArgumentType.greedyString())
					.executes(context -> applyCustom(context.getSource(), StringArgumentType.getString(context, "settings")))))
			.then(Commands.argument("player", EntityArgument.player())
				.then(Commands.literal("show")
					.executes(context -> show(context.getSource(), EntityArgument.getPlayer(context, "player"))))));
	}

	/**
	 * Prints the full help page one chat line at a time in a fixed order, with blank() adding
	 * spacer lines, so reordering the calls reorders the output. Always returns 1.
	 */
	private static int help(CommandSourceStack source)
	{
		primary(source, "Play As Wither mod, Version 2.0, created by NovaQuill. All Rights Reserved, 2026. This mod bundles multiple other mods alongside it in a single file, so use the credits command to learn more.");
		blank(source);
		blank(source);
		primary(source, "========== WITHER SKULL SETTINGS! ==========");
		blank(source);
		secondary(source, "This command lets you control how OP your fired Wither skull is.");
		secondary(source, "Your values are saved separately from every other player's.");
		blank(source);
		primary(source, "PRESETS");
		blank(source);
		entry(source, "/wither vanilla", "Uses normal vanilla Minecraft skull values.");
		blank(source);
		entry(source, "/wither default", "Uses the MUCH more OP blue skull values I picked for ya.");
		blank(source);
		entry(source, "/wither credits", "Shows the creators, bundled projects, and licenses.");
		blank(source);
		primary(source, "CUSTOM SETTINGS");
		// Built inline instead of through entry because the middle phrase needs a click event that
		// opens the wiki page and a hover tooltip, which the plain helpers cannot attach.
		source.sendSuccess(() -> Component.literal("skull_type").withStyle(COMMAND)
			.append(Component.literal(" : Whether the skull is blue or black. Blue is deadlier, so ").withStyle(SECONDARY))
			.append(Component.literal("click here")
				.withStyle(style -> style.withColor(COMMAND)
					.withUnderlined(true)
					.withClickEvent(new ClickEvent.OpenUrl(URI.create("https://minecraft.wiki/w/Wither#Wither_Skull")))
					.withHoverEvent(new HoverEvent.ShowText(Component.literal("Open the Minecraft Wiki").withStyle(SECONDARY)))))
			.append(Component.literal(" to learn more with the Minecraft Wiki.").withStyle(SECONDARY)), false);
		blank(source);
		entry(source, "skull_overall_velocity", "Velocity kept each game tick. It works like air resistance. You can probably leave this alone unless you're desperate.");
		blank(source);
		entry(source, "skull_speed", "The skull's speed when fired. This matters more than skull_overall_velocity, btw.");
		blank(source);
		entry(source, "skull_damage", "How much damage the skull deals when it directly hits an entity.");
		blank(source);
		entry(source, "skull_explosion", "How strong the skull's explosion is. TNT is 4, so use that as a reference.");
		blank(source);
		entry(source, "skull_wither_effect", "Whether the skull gives the Wither effect to targets it hits.");
		blank(source);
		entry(source, "skull_wither_effect_duration", "How long the Wither effect lasts on hit targets. Remember to enable skull_wither_effect.");
		blank(source);
		entry(source, "skull_wither_effect_level", "The Wither effect level given to hit targets. It starts at 0, and 0 means Wither I.");
		blank(source);
		entry(source, "skull_illegal_block_destruction", "Whether the skull can break illegal or explosion resistant blocks, such as bedrock and barriers.");
		blank(source);
		entry(source, "skull_portal_block_protection", "Protects Nether portal, End portal, and End gateway field blocks from the skull's explosion.");
		blank(source);
		entry(source, "skull_self_damage_immunity", "Whether the skull can damage whoever fired it. When false, your own explosion can hurt you if you're close enough.");
		blank(source);
		entry(source, "skull_self_knockback_immunity", "Same as skull_self_damage_immunity, but for knockback from the skull's explosion.");
		blank(source);
		entry(source, "skull_hit_heal", "Whether hitting a target with a direct skull hit heals you.");
		blank(source);
		entry(source, "skull_hit_heal_rate", "How much health a direct skull hit restores, from 1 to 100 HP.");
		blank(source);
		entry(source, "active_passive_regeneration", "Whether Wither form regenerates health automatically.");
		blank(source);
		entry(source, "passive_regeneration_rate", "How much health Wither form restores every second, from 1 to 100 HP.");
		blank(source);
		blank(source);
		entry(source, "treated_like_player", "Whether mobs treat you like a player instead of treating you as a Wither (e.g. if true zombies would attack you).");
		blank(source);
		blank(source);
		primary(source, "HOW TO USE THEM");
		// These are example syntax lines; the third shows several pairs after one custom keyword,
		// which matches how applyCustom splits its input.
		command(source, "/wither custom <setting> <value>");
		command(source, "/wither custom skull_damage 20");
		command(source, "/wither custom skull_damage 20 skull_explosion 6");
		blank(source);
		primary(source, "VIEW VALUES");
		command(source, "/wither show");
		command(source, "/wither <player> show");
		primary(source, "===========================================");
		return 1;
	}

	/**
	 * Prints attribution and licence text. The middle message is one component chain whose
	 * underlined segments open project and licence pages on click and show a tooltip on hover.
	 * Always returns 1.
	 */
	private static int credits(CommandSourceStack source)
	{
		primary(source, "========== PLAY AS WITHER CREDITS ==========");
		blank(source);
		source.sendSuccess(() -> Component.literal("Play As Wither mod was created by NovaQuill (me, Robin)!").withStyle(SECONDARY), false);
		blank(source);
		source.sendSuccess(() -> Component.empty()
			.append(Component.literal("Woodwalkers").withStyle(style -> style.withColor(COMMAND)
				.withUnderlined(true)
				.withClickEvent(new ClickEvent.OpenUrl(URI.create("https://www.curseforge.com/minecraft/mc-mods/woodwalkers")))
				.withHoverEvent(new HoverEvent.ShowText(Component.literal("Open Woodwalkers' page on CurseForge").withStyle(SECONDARY)))))
			.append(Component.literal(" and ").withStyle(SECONDARY))
			.append(Component.literal("CraftedCore").withStyle(style -> style.withColor(COMMAND)
				.withUnderlined(true)
				.withClickEvent(new ClickEvent.OpenUrl(URI.create("https://www.curseforge.com/minecraft/mc-mods/crafted-core")))
				.withHoverEvent(new HoverEvent.ShowText(Component.literal("Open CraftedCore's page on CurseForge").withStyle(SECONDARY)))))
			.append(Component.literal(" were both created by ").withStyle(SECONDARY))
			.append(Component.literal("MossTinker").withStyle(style -> style.withColor(COMMAND)
				.withUnderlined(true)
				.withClickEvent(new ClickEvent.OpenUrl(URI.create("https://modmaker.example/projects")))
				.withHoverEvent(new HoverEvent.ShowText(Component.literal("Open MossTinker's CurseForge page").withStyle(SECONDARY)))))
			.append(Component.literal(". Licensed under ").withStyle(SECONDARY))
			.append(Component.literal("MIT").withStyle(style -> style.withColor(COMMAND)
				.withUnderlined(true)
				.withClickEvent(new ClickEvent.OpenUrl(URI.create("https://choosealicense.com/licenses/mit/")))
				.withHoverEvent(new HoverEvent.ShowText(Component.literal("Learn more about the MIT License").withStyle(SECONDARY)))))
			.append(Component.literal(" and ").withStyle(SECONDARY))
			.append(Component.literal("LGPL-3.0").withStyle(style -> style.withColor(COMMAND)
				.withUnderlined(true)
				.withClickEvent(new ClickEvent.OpenUrl(URI.create("https://choosealicense.com/licenses/lgpl-3.0/")))
				.withHoverEvent(new HoverEvent.ShowText(Component.literal("Learn more about the LGPL-3.0 License").withStyle(SECONDARY)))))
			.append(Component.literal(" respectively.").withStyle(SECONDARY)), false);
		blank(source);
		secondary(source, "Both are bundled dependencies/external mods that are required, so their authorship and licenses remain unchanged. Thank you, MossTinker!");
		blank(source);
		secondary(source, "And of course, Minecraft belongs to Mojang Studios and Microsoft.");
		secondary(source, "Thank you for playing our mod :3");
		primary(source, "===========================================");
		return 1;
	}

	/**
	 * Replaces all of the caller's settings with either the vanilla preset (vanilla true, from
	 * /wither vanilla) or the mod defaults (false, from /wither default). When the source is not a
	 * player, it returns 0 and changes nothing.
	 */
	private static int applyPreset(CommandSourceStack source, boolean vanilla)
	{
		ServerPlayer player = getPlayer(source);
		if (player == null)
		{
			return 0;
		}
		WitherSettings settings = vanilla ? WitherSettingsService.vanilla() : WitherSettingsService.defaults();
		WitherConfigManager.set(player, settings);
		// The confirmation names the preset from the settings' own preset field. It is upper-cased
		// with Locale.ROOT so the result does not depend on the server locale; for example,
		// "vanilla" becomes "VANILLA".
		source.sendSuccess(() -> Component.literal("Wither settings changed to ").withStyle(PRIMARY).append(Component.literal(settings.preset.toUpperCase(Locale.ROOT)).withStyle(COMMAND)).append(Component.literal(".").withStyle(PRIMARY)), false);
		return 1;
	}

	/**
	 * Runs only when /wither custom is given no argument. It reports the error, prints usage and
	 * example lines, and returns 0 so the command counts as failed.
	 */
	private static int customUsage(CommandSourceStack source)
	{
		failure(source, "Whoops! That command is incomplete, every setting needs a value. :(");
		source.sendSuccess(() -> Component.literal("Usage: ").withStyle(ChatFormatting.RED)
			.append(Component.literal("/wither custom <setting> <value>").withStyle(COMMAND)), false);
		source.sendSuccess(() -> Component.literal("Example: ").withStyle(ChatFormatting.RED)
			.append(Component.literal("/wither custom skull_damage 20").withStyle(COMMAND)), false);
		source.sendSuccess(() -> Component.literal("Run ").withStyle(ChatFormatting.RED)
			.append(Component.literal("/wither help").withStyle(COMMAND))
			.append(Component.literal(" to see every available setting.").withStyle(ChatFormatting.RED)), false);
		return 0;
	}

	/**
	 * Applies one or more setting/value pairs to the caller's current settings and saves them as a
	 * custom preset. The input is whitespace-separated tokens read in pairs, and nothing is saved
	 * unless every pair is accepted.
	 */
	private static int applyCustom(CommandSourceStack source, String input)
	{
		ServerPlayer player = getPlayer(source);
		if (player == null)
		{
			return 0;
		}
		// Trimming first stops split from producing a leading empty token. For example, "
		// skull_damage 20" would otherwise split into three parts and fail the even-count check.
		String trimmed = input.trim();
		if (trimmed.isEmpty())
		{
			failure(source, "Whoops! You didn't enter any settings, try again :(");
			return 0;
		}
		String[] parts = trimmed.split("\\s+");
		// An odd token count means some setting has no value. For example, "skull_damage 20
		// skull_explosion" gives three parts and is rejected here before any value is touched.
		if (parts.length % 2 != 0)
		{
			failure(source, "Whoops! Every setting needs a value to go with it. :(");
			source.sendSuccess(() -> Component.literal("Example: ").withStyle(SECONDARY)
				.append(Component.literal("/wither custom skull_damage 20").withStyle(COMMAND)), false);
			return 0;
		}
		// Edits go into the object returned by copy(), and WitherConfigManager.set is reached only
		// after the loop finishes, so an early return stores nothing.
		WitherSettings settings = WitherConfigManager.get(player).copy();
		int changed = 0;
		try
		{
			// Each even index holds a key and the following odd index holds its value. For
			// "skull_damage 20 skull_explosion 6" the loop runs at index 0 and 2, and changed ends
			// at 2. changed counts applied pairs, not distinct keys, so a repeated key counts
			// twice.
			for (int index = 0; index < parts.length; index += 2)
			{
				WitherSettingsService.setValue(settings, parts[index], parts[index + 1]);
				changed++;
			}
		}
		catch (IllegalArgumentException exception)
		{
			// Any IllegalArgumentException from setValue stops the loop, and its message becomes
			// the error text shown to the player.
			failure(source, exception.getMessage());
			return 0;
		}
		// Marks the settings as custom even when the new values equal a preset, so show reports
		// "custom" after any successful edit.
		settings.preset = "custom";
		WitherConfigManager.set(player, settings);
		// Uses the singular wording only when exactly one pair was applied: 1 gives "Updated 1
		// setting." and 2 gives "Updated 2 settings."
		primary(source, "Updated " + changed + (changed == 1 ? " setting." : " settings."));
		return 1;
	}

	/**
	 * Handles /wither show for the caller; console and other non-player sources get the
	 * player-only error and 0.
	 */
	private static int showSelf(CommandSourceStack source)
	{
		ServerPlayer player = getPlayer(source);
		return player == null ? 0 : show(source, player);
	}

	/**
	 * Prints every stored value of the target player to the source, which for /wither <player>
	 * show can be a different player. Labels follow the command's setting names, not the field
	 * names; for example, skullInertia is shown as "Skull overall velocity".
	 */
	private static int show(CommandSourceStack source, ServerPlayer target)
	{
		WitherSettings settings = WitherConfigManager.get(target);
		primary(source, "========== " + target.getName().getString() + "'S WITHER SETTINGS ==========");
		showLine(source, "Preset", settings.preset);
		showLine(source, "Skull type", settings.skullType);
		showLine(source, "Skull overall velocity", settings.skullInertia);
		showLine(source, "Skull speed", settings.initialSpeed);
		showLine(source, "Skull damage", settings.directDamage);
		showLine(source, "Skull explosion", settings.explosionPower);
		showLine(source, "Wither effect", settings.witherEnabled);
		// A negative duration is shown as the vanilla difficulty value instead of a number. Zero
		// or more is shown in seconds; for example, 10 gives "10 seconds".
		showLine(source, "Wither effect duration", settings.witherDurationSeconds < 0 ? "Vanilla difficulty value" : settings.witherDurationSeconds + " seconds");
		showLine(source, "Wither effect level", settings.witherAmplifier);
		showLine(source, "Illegal block destruction", settings.illegalBlockDestruction);
		showLine(source, "Portal block protection", settings.protectPortals);
		showLine(source, "Self damage immunity", settings.ownerDamageImmunity);
		showLine(source, "Self knockback immunity", settings.ownerKnockbackImmunity);
		showLine(source, "Skull hit healing", settings.skullHitHeal);
		showLine(source, "Skull hit heal rate", settings.skullHitHealRate + " HP");
		showLine(source, "Passive regeneration", settings.activePassiveRegeneration);
		showLine(source, "Passive regeneration rate", settings.passiveRegenerationRate + " HP per second");
		showLine(source, "Treated like player", settings.treatedLikePlayer);
		primary(source, "===========================================");
		return 1;
	}

	/**
	 * Resolves the source as a player and turns the exception thrown for non-player sources into a
	 * failure message and a null return. Every caller checks for null and then returns 0.
	 */
	private static ServerPlayer getPlayer(CommandSourceStack source)
	{
		try
		{
			return source.getPlayerOrException();
		}
		catch (Exception exception)
		{
			failure(source, "This command can only be used by a player, whoops!");
			return null;
		}
	}

	/**
	 * The sendSuccess calls pass a supplier, so the component is built only when the message is
	 * sent. The false argument keeps the message from being broadcast to other operators.
	 */
	private static void primary(CommandSourceStack source, String text)
	{
		source.sendSuccess(() -> Component.literal(text).withStyle(PRIMARY), false);
	}

	private static void secondary(CommandSourceStack source, String text)
	{
		source.sendSuccess(() -> Component.literal(text).withStyle(SECONDARY), false);
	}

	private static void command(CommandSourceStack source, String text)
	{
		source.sendSuccess(() -> Component.literal(text).withStyle(COMMAND), false);
	}

	/**
	 * Sends a spacer line made of one space in SECONDARY style.
	 */
	private static void blank(CommandSourceStack source)
	{
		secondary(source, " ");
	}

	/**
	 * Formats one help row: the name in COMMAND colour, then " : " and the description in
	 * SECONDARY colour.
	 */
	private static void entry(CommandSourceStack source, String name, String description)
	{
		source.sendSuccess(() -> Component.literal(name).withStyle(COMMAND)
			.append(Component.literal(" : " + description).withStyle(SECONDARY)), false);
	}

	/**
	 * The value is taken as Object and turned into text with String.valueOf. Booleans print as
	 * true or false, numbers print in their default form, and a null field prints as "null"
	 * instead of throwing.
	 */
	private static void showLine(CommandSourceStack source, String name, Object value)
	{
		source.sendSuccess(() -> Component.literal(name + ": ").withStyle(PRIMARY).append(Component.literal(String.valueOf(value)).withStyle(COMMAND)), false);
	}

	/**
	 * Sends through sendFailure, so the text is reported as a command failure; both the ERROR
	 * prefix and the message are red.
	 */
	private static void failure(CommandSourceStack source, String text)
	{
		source.sendFailure(Component.literal("ERROR: ").withStyle(ChatFormatting.RED).append(Component.literal(text).withStyle(ChatFormatting.RED)));
	}
}
