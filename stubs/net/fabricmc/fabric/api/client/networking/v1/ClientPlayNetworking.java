// Stand-in for Fabric API's ClientPlayNetworking: payloads between the client and the server it is connected to, encoded by their registered codecs.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ClientPlayNetworking {
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        return Minecraft.getInstance().getConnection() != null && ServerPlayNetworking.canReceive(type);
    }

    public static void send(CustomPacketPayload payload) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null) {
            throw new IllegalStateException("The client is not connected to a server");
        }
        byte[] bytes = PayloadTypeRegistry.serverboundPlay().encode(payload);
        ServerPlayer player = connection.player();
        // Queues the server's handling in this JVM, unlike Fabric API, which writes the payload to
        // the network connection.
        player.server.execute(() -> ServerPlayNetworking.receive(player, payload.type(), bytes));
    }

    /** A payload that reached the client from the server, as bytes. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(Minecraft client, CustomPacketPayload.Type<T> type, byte[] bytes) {
        T payload = PayloadTypeRegistry.clientboundPlay().decode(type, bytes);
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(type);
        if (handler != null) {
            handler.receive(payload, new Context(client));
        }
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /**
     * Gives only the client, unlike Fabric API, whose context also gives the player and a response
     * sender.
     */
    public record Context(Minecraft client) {
    }
}
