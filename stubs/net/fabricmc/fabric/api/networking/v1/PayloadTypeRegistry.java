// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload type, one registry for each direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry SERVERBOUND = new PayloadTypeRegistry();
    private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry();
    private final Map<CustomPacketPayload.Type<?>, StreamCodec<? super RegistryFriendlyByteBuf, ?>> codecs = new HashMap<>();

    public static PayloadTypeRegistry serverboundPlay() {
        return SERVERBOUND;
    }

    public static PayloadTypeRegistry clientboundPlay() {
        return CLIENTBOUND;
    }

    /**
     * Returns nothing here, whereas Fabric's register returns the type paired with its codec.
     */
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        if (codecs.putIfAbsent(type, codec) != null) {
            throw new IllegalArgumentException("Payload type " + type.id() + " is already registered");
        }
    }

    @SuppressWarnings("unchecked")
    public byte[] encode(CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(new byte[0]);
        ((StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) codec(payload.type())).encode(buffer, payload);
        return buffer.toByteArray();
    }

    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> T decode(CustomPacketPayload.Type<T> type, byte[] bytes) {
        return (T) codec(type).decode(new RegistryFriendlyByteBuf(bytes));
    }

    private StreamCodec<? super RegistryFriendlyByteBuf, ?> codec(CustomPacketPayload.Type<?> type) {
        StreamCodec<? super RegistryFriendlyByteBuf, ?> codec = codecs.get(type);
        if (codec == null) {
            throw new IllegalArgumentException("Payload type " + type.id() + " is not registered in this direction");
        }
        return codec;
    }
}
