/*
 * Wires the settings exchange between client and server by registering two serverbound payloads
 * (request, update) and two clientbound ones (snapshot, result), then handling the serverbound
 * ones. A request is answered with the player's stored settings as Gson JSON. An update is parsed
 * and keeps the stored explosion damage multiplier. It is then validated, gets a normalized preset
 * and is stored per player through WitherConfigManager. The server echoes the result back with a
 * success flag and a message.
 */
package xyz.norreren.playaswither.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.Locale;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;

import xyz.norreren.playaswither.config.WitherConfigManager;
import xyz.norreren.playaswither.config.WitherSettings;
import xyz.norreren.playaswither.config.WitherSettingsService;

public final class WitherNetworking {
	private static final Gson GSON = new GsonBuilder().create();

	private WitherNetworking() {}

	public static void register() {
		PayloadTypeRegistry.serverboundPlay().register(RequestSettingsPayload.TYPE, RequestSettingsPayload.CODEC);
		PayloadTypeRegistry.serverboundPlay().register(UpdateSettingsPayload.TYPE, UpdateSettingsPayload.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(SettingsSnapshotPayload.TYPE, SettingsSnapshotPayload.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(SettingsResultPayload.TYPE, SettingsResultPayload.CODEC);

		// Receivers run on the network thread, so each handler is moved onto the server thread
		// with execute before it reads or writes config.
		ServerPlayNetworking.registerGlobalReceiver(RequestSettingsPayload.TYPE, (payload, context) -> context.server().execute(() -> sendSnapshot(context.player())));
		ServerPlayNetworking.registerGlobalReceiver(UpdateSettingsPayload.TYPE, (payload, context) -> context.server().execute(() -> applyUpdate(context.player(), payload)));
	}

	private static void sendSnapshot(ServerPlayer player) {
		WitherSettings settings = WitherConfigManager.get(player).copy();
		ServerPlayNetworking.send(player, new SettingsSnapshotPayload(GSON.toJson(settings)));
	}

	private static void applyUpdate(ServerPlayer player, UpdateSettingsPayload payload) {
		try {
			WitherSettings submitted = GSON.fromJson(payload.json(), WitherSettings.class);
			// Gson returns null rather than throwing for empty input or a literal null, so that
			// case is turned into an error here, while malformed JSON throws by itself.
			if (submitted == null) {
				throw new IllegalArgumentException("The submitted settings were empty.");
			}

			// The explosion damage multiplier is kept from the current settings, not taken from the client.
			submitted.explosionDamageMultiplier = WitherConfigManager.get(player).explosionDamageMultiplier;
			WitherSettings validated = WitherSettingsService.validateCopy(submitted);
			// This is set after validation, so it overrides whatever validateCopy left. For
			// example, VANILLA becomes vanilla, and Hardcore or null becomes custom.
			validated.preset = normalizePreset(submitted.preset);
			WitherConfigManager.set(player, validated);
			sendResult(player, true, "Settings saved.", validated);
		} catch (Exception exception) {
			// On any failure nothing is stored and the client gets the unchanged stored settings,
			// with a fallback message when the exception has none.
			sendResult(player, false, exception.getMessage() == null ? "The settings could not be saved." : exception.getMessage(), WitherConfigManager.get(player).copy());
		}
	}

	private static String normalizePreset(String preset) {
		if (preset == null) {
			return "custom";
		}

		return switch (preset.toLowerCase(Locale.ROOT)) {
			case "vanilla" -> "vanilla";
			case "default" -> "default";
			default -> "custom";
		};
	}

	private static void sendResult(ServerPlayer player, boolean success, String message, WitherSettings settings) {
		JsonObject result = new JsonObject();
		result.addProperty("success", success);
		result.addProperty("message", message);
		result.add("settings", GSON.toJsonTree(settings));
		ServerPlayNetworking.send(player, new SettingsResultPayload(GSON.toJson(result)));
	}
}
