// Stand-in for Minecraft's ByteBufCodecs: the UTF-8 string codec with its length limit.
package net.minecraft.network.codec;

import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {
    private ByteBufCodecs() {
    }

    public static StreamCodec<RegistryFriendlyByteBuf, String> stringUtf8(int maxLength) {
        return new StreamCodec<>() {
            @Override
            public String decode(RegistryFriendlyByteBuf buffer) {
                return buffer.readUtf(maxLength);
            }

            @Override
            public void encode(RegistryFriendlyByteBuf buffer, String value) {
                buffer.writeUtf(value, maxLength);
            }
        };
    }
}
