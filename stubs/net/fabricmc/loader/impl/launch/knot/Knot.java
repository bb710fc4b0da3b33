// Stand-in for Fabric Loader's launcher (Knot): starts the real Mixin library, loads the game and the mods through its transformer and calls their entrypoints.
package net.fabricmc.loader.impl.launch.knot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.function.Consumer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Is its own class loader here, unlike Fabric Loader, where Knot hands class loading to a separate
 * class loader.
 */
public final class Knot extends ClassLoader {
    private static final String[] GAME_PACKAGES = {"net.minecraft.", "com.mojang.", "net.fabricmc.", "dev.tocraft.", "xyz.norreren."};
    static Knot loader;

    private Knot() {
        super(Knot.class.getClassLoader());
    }

    public static void main(String[] args) throws Exception {
        // Feeds each line of standard input to the game, unlike Fabric Loader, which runs the
        // game's main method with the arguments.
        Consumer<String> game = launch(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            game.accept(line);
        }
    }

    /** Loads the mod found on the class path into a new game in gameDir, once per JVM, and returns the game's line handler. */
    @SuppressWarnings("unchecked")
    public static synchronized Consumer<String> launch(Path gameDir) throws Exception {
        if (loader != null) {
            throw new IllegalStateException("The game runs once per JVM");
        }
        loader = new Knot();
        JsonObject mod = JsonParser.parseString(new String(MixinServiceKnot.read("fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        MixinBootstrap.init();
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            Mixins.addConfiguration(config.getAsString());
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        Object fabricLoader = loader.loadClass("net.fabricmc.loader.api.FabricLoader").getMethod("getInstance").invoke(null);
        fabricLoader.getClass().getMethod("setGameDir", Path.class).invoke(fabricLoader, gameDir);
        // Loads every mixin target now, so that a mixin that cannot apply stops the start
        MixinEnvironment.getCurrentEnvironment().audit();
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        // Calls the main and client entrypoints before the game is built, unlike Fabric Loader,
        // which calls them from hooks during the game's start.
        for (String[] kind : new String[][] {{"main", "onInitialize"}, {"client", "onInitializeClient"}}) {
            for (JsonElement name : entrypoints.getAsJsonArray(kind[0])) {
                Object entrypoint = loader.loadClass(name.getAsString()).getConstructor().newInstance();
                entrypoint.getClass().getMethod(kind[1]).invoke(entrypoint);
            }
        }
        return (Consumer<String>) loader.loadClass("net.minecraft.client.main.Main").getConstructor().newInstance();
    }

    /** The class loader that holds the game and the mods, each class passed through Mixin's transformer. */
    public static ClassLoader loader() {
        return loader;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!isGame(name)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> type = findLoadedClass(name);
            if (type == null) {
                byte[] bytes;
                try {
                    bytes = MixinServiceKnot.read(name.replace('.', '/') + ".class");
                } catch (IOException exception) {
                    throw new ClassNotFoundException(name, exception);
                }
                bytes = MixinServiceKnot.transformer().transformClassBytes(name, name, bytes);
                type = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(type);
            }
            return type;
        }
    }

    private static boolean isGame(String name) {
        if (name.startsWith("net.fabricmc.loader.impl.launch.")) {
            return false;
        }
        for (String prefix : GAME_PACKAGES) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
