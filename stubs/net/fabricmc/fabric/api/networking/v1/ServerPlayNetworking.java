// Stand-in for Fabric API's ServerPlayNetworking: payloads between the server and a player's client, encoded by their registered codecs.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** Whether the server takes payloads of this type. */
    public static boolean canReceive(CustomPacketPayload.Type<?> type) {
        return RECEIVERS.containsKey(type);
    }

    /**
     * Sends no packet here: the encoded bytes go straight to the player's client on its own
     * thread, and nothing is sent when that client is null.
     */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        byte[] bytes = PayloadTypeRegistry.clientboundPlay().encode(payload);
        Minecraft client = player.connection.client;
        if (client != null) {
            client.execute(() -> ClientPlayNetworking.receive(client, payload.type(), bytes));
        }
    }

    /** A payload that reached the server from the player's client, as bytes. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(ServerPlayer player, CustomPacketPayload.Type<T> type, byte[] bytes) {
        T payload = PayloadTypeRegistry.serverboundPlay().decode(type, bytes);
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(type);
        if (handler != null) {
            handler.receive(payload, new Context(player));
        }
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(ServerPlayer player) {
        public MinecraftServer server() {
            return player.server;
        }
    }
}
