/*
 * Client side of the settings exchange. Pressing the bound key (O by default) asks the server for
 * the current settings, and a snapshot reply opens the settings screen. A result reply after a
 * save is handed to that screen if it is open, and printed to standard output otherwise. JSON is
 * decoded in the networking callback, and the screen work is queued onto the client thread with
 * execute.
 */
package xyz.norreren.playaswither.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;

import xyz.norreren.playaswither.client.screen.WitherSettingsScreen;
import xyz.norreren.playaswither.config.WitherSettings;
import xyz.norreren.playaswither.network.RequestSettingsPayload;
import xyz.norreren.playaswither.network.SettingsResultPayload;
import xyz.norreren.playaswither.network.SettingsSnapshotPayload;

public final class PlayAsWitherClient implements ClientModInitializer {
    private static final Gson GSON = new GsonBuilder().create();
    private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("play_as_wither", "controls"));
    /**
     * Registered once when the class loads; the binding appears under the play_as_wither controls
     * category and can be rebound there.
     */
    private static final KeyMapping OPEN_SETTINGS = KeyMappingHelper.registerKeyMapping(new KeyMapping(
        "key.play_as_wither.open_settings",
        InputConstants.Type.KEYSYM,
        InputConstants.KEY_O,
        CATEGORY
    ));

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(SettingsSnapshotPayload.TYPE, (payload, context) -> {
            final WitherSettings settings = GSON.fromJson(payload.json(), WitherSettings.class);
            // Only parsing happens before execute, because screens are changed on the client
            // thread. A null parse result, as from an empty payload, opens nothing.
            context.client().execute(() -> {
                if (settings == null) {
                    return;
                }

                final Minecraft client = context.client();
                // The screen that was open becomes the parent, so closing the settings screen can
                // return to it.
                client.setScreen(new WitherSettingsScreen(client.screen, settings));
            });
        });
        ClientPlayNetworking.registerGlobalReceiver(SettingsResultPayload.TYPE, (payload, context) -> {
            final JsonObject result = GSON.fromJson(payload.json(), JsonObject.class);
            context.client().execute(() -> {
                if (result == null || !result.has("message")) {
                    return;
                }

                // A missing success field counts as failure; settings stay null unless the result
                // holds them as a JSON object.
                final boolean success = result.has("success") && result.get("success").getAsBoolean();
                final String message = result.get("message").getAsString();
                WitherSettings settings = null;
                if (result.has("settings") && result.get("settings").isJsonObject()) {
                    settings = GSON.fromJson(result.get("settings"), WitherSettings.class);
                }

                final Screen currentScreen = context.client().screen;
                if (currentScreen instanceof WitherSettingsScreen screen) {
                    screen.handleSaveResult(success, message, settings);
                } else {
                    // When the settings screen is not open, the outcome only reaches the log.
                    System.out.println((success ? "[Play As Wither] " : "[Play As Wither Error] ") + message);
                }
            });
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // consumeClick is drained in a loop, so several presses within one tick each send
            // their own request.
            while (OPEN_SETTINGS.consumeClick()) {
                requestSettings(client);
            }
        });
    }

    private static void requestSettings(final Minecraft client) {
        if (client.player == null || client.getConnection() == null) {
            return;
        }

        // canSend is false when the server has not registered this payload, so on a server without
        // the mod the key does nothing.
        if (ClientPlayNetworking.canSend(RequestSettingsPayload.TYPE)) {
            ClientPlayNetworking.send(new RequestSettingsPayload());
        }
    }
}
