/*
 * Keeps one WitherSettings object per player in memory, keyed by the player's UUID string, and
 * stores the whole map as pretty-printed JSON in the Fabric config directory. load replaces the
 * map with the file's contents. get creates default settings for players the map does not know
 * yet. set stores a player's settings and rewrites the file at once. Each method that touches the
 * map is synchronized on the class, so reads, writes and file I/O never overlap.
 */
package xyz.norreren.playaswither.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.level.ServerPlayer;

public final class WitherConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Gson needs an explicit generic type here, because the element type of a Map is erased at
     * runtime and it could not otherwise build WitherSettings values.
     */
    private static final Type FILE_TYPE = new TypeToken<Map<String, WitherSettings>>() {}.getType();
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("play-as-wither.json");
    private static final Map<String, WitherSettings> SETTINGS = new HashMap<>();

    private WitherConfigManager() {
    }

    public static synchronized void load() {
        // Clearing first means players missing from the file fall back to defaults. With no file,
        // the map stays empty.
        SETTINGS.clear();
        if (!Files.exists(FILE)) return;

        try (Reader reader = Files.newBufferedReader(FILE)) {
            Map<String, WitherSettings> loaded = GSON.fromJson(reader, FILE_TYPE);
            // Gson returns null for an empty file. putAll runs only after a full parse, so a
            // failed read leaves the map empty rather than half-filled.
            if (loaded != null) SETTINGS.putAll(loaded);
        } catch (Exception exception) {
            System.err.println("[Play As Wither] Failed to load config: " + exception.getMessage());
        }
    }

    public static synchronized void save() {
        try {
            // The config directory may not exist on first run. The writer truncates any existing
            // file before the full map is written.
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE)) {
                GSON.toJson(SETTINGS, FILE_TYPE, writer);
            }
        } catch (IOException exception) {
            System.err.println("[Play As Wither] Failed to save config: " + exception.getMessage());
        }
    }

    public static synchronized WitherSettings get(UUID uuid) {
        // Returns the stored instance, so callers that mutate it change the map. Defaults created
        // here reach disk only on the next save.
        return SETTINGS.computeIfAbsent(uuid.toString(), ignored -> WitherSettings.defaults());
    }

    public static WitherSettings get(ServerPlayer player) {
        return get(player.getUUID());
    }

    public static synchronized void set(UUID uuid, WitherSettings settings) {
        SETTINGS.put(uuid.toString(), settings);
        // Every set rewrites the whole file, including defaults that get added lazily.
        save();
    }

    public static void set(ServerPlayer player, WitherSettings settings) {
        set(player.getUUID(), settings);
    }
}
