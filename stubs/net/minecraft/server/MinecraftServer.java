// Stand-in for Minecraft's integrated server: one level, its players, its commands, its console and its tasks.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class MinecraftServer {
    /**
     * Every player joins here at 0 64 0; the game places a new player at the level's spawn point
     * instead.
     */
    private static final Vec3 SPAWN = new Vec3(0.0, 64.0, 0.0);
    private final Level level = new Level();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer() {
        for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners()) {
            callback.register(commands.getDispatcher(), new CommandBuildContext(), Commands.CommandSelection.INTEGRATED);
        }
    }

    /** A player of this name joins at the spawn, with the client that plays it (null for a client elsewhere). */
    public ServerPlayer join(String name, Minecraft client) {
        ServerPlayer player = new ServerPlayer(this, level, name);
        player.setPos(SPAWN);
        player.connection = new ServerGamePacketListenerImpl(player, client);
        players.add(player);
        level.addFreshEntity(player);
        for (ServerPlayer online : players) {
            online.sendSystemMessage(Component.literal(name + " joined the game"));
        }
        for (ServerPlayConnectionEvents.Join listener : ServerPlayConnectionEvents.JOIN.listeners()) {
            listener.onPlayReady(player.connection, payload -> ServerPlayNetworking.send(player, payload), this);
        }
        return player;
    }

    /**
     * Matches names case-sensitively, unlike the game's player list, which ignores case.
     */
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) {
            if (player.getName().getString().equals(name)) {
                return player;
            }
        }
        return null;
    }

    public Level overworld() {
        return level;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null);
    }

    /** Shows the message on the server console. */
    public void sendSystemMessage(Component message) {
        // Prints to standard output with a "[Server] " prefix, where the game writes the text to
        // its log.
        System.out.println("[Server] " + message.getString());
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
        level.tick();
    }
}
