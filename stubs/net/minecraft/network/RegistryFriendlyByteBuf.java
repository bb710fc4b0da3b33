// Stand-in for Minecraft's RegistryFriendlyByteBuf: the bytes a payload is written to on one side and read from on the other.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Unlike the game's buffer, which wraps one Netty buffer for both writing and reading, this one
 * reads only the bytes passed in and writes to a separate store, so written bytes can't be read
 * back.
 */
public class RegistryFriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private final ByteBuffer readable;

    public RegistryFriendlyByteBuf(byte[] bytes) {
        readable = ByteBuffer.wrap(bytes);
    }

    public byte[] toByteArray() {
        return written.toByteArray();
    }

    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            written.write(value & 0x7F | 0x80);
            value >>>= 7;
        }
        written.write(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte part = readable.get();
            value |= (part & 0x7F) << shift;
            if ((part & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }

    public void writeUtf(String text, int maxLength) {
        if (text.length() > maxLength) {
            throw new IllegalStateException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        written.writeBytes(bytes);
    }

    public String readUtf(int maxLength) {
        byte[] bytes = new byte[readVarInt()];
        readable.get(bytes);
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (text.length() > maxLength) {
            throw new IllegalStateException("The received string is longer than the maximum allowed (" + text.length() + " > " + maxLength + ")");
        }
        return text;
    }
}
