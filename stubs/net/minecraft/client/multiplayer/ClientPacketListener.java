// Stand-in for Minecraft's ClientPacketListener: the client's end of its connection, which in this process reaches the server's player directly.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

public record ClientPacketListener(ServerPlayer player) {
}
