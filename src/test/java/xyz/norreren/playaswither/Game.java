package xyz.norreren.playaswither;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import net.fabricmc.loader.impl.launch.knot.Knot;

/** The game with the mod loaded by the launcher that the README starts, driven by typed lines; each test class has a JVM of its own. */
final class Game {
    /**
     * Kept so that tests can read the files the game writes under it.
     */
    static Path directory;
    private static Consumer<String> game;

    private Game() {
    }

    /** Starts the game in a new game directory and returns what the start printed. */
    static String start() throws Exception {
        directory = Files.createTempDirectory("play-as-wither");
        return start(directory);
    }

    /**
     * Passing an existing directory lets a later start read what an earlier one saved there.
     */
    static String start(Path gameDirectory) throws Exception {
        directory = gameDirectory;
        return printed(() -> game = Knot.launch(gameDirectory));
    }

    /** Types the lines and returns all that they printed. */
    static String run(String... lines) throws Exception {
        return printed(() -> {
            for (String line : lines) {
                game.accept(line);
            }
            return null;
        });
    }

    /**
     * System.out is swapped only while the action runs and is restored in finally, even when it
     * throws. The captured text is then echoed, so it still reaches the test log.
     */
    private static String printed(Callable<?> action) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        System.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
        try {
            action.call();
        } finally {
            System.setOut(console);
        }
        String text = output.toString(StandardCharsets.UTF_8);
        console.print(text);
        return text;
    }
}
