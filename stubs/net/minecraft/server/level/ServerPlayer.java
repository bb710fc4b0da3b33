// Stand-in for Minecraft's ServerPlayer: a player on the server, with its connection and chat.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;

    public ServerPlayer(MinecraftServer server, Level level, String name) {
        super(level, name);
        this.server = server;
    }

    // The server's part of a player's tick, called by the level each tick
    @Override
    public void tick() {
        super.tick();
    }

    /** Shows the message in the chat of this player's client, where the player has one in this game. */
    public void sendSystemMessage(Component message) {
        if (connection.client != null) {
            System.out.println(message.getString());
        }
    }

    public void onUpdateAbilities() {
        // The client in this game reads the same Abilities, so there is nothing to send
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this);
    }
}
