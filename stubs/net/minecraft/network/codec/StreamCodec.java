// Stand-in for Minecraft's StreamCodec: writes a value to a buffer and reads it back.
package net.minecraft.network.codec;

import java.util.function.Function;

public interface StreamCodec<B, V> {
    V decode(B buffer);

    void encode(B buffer, V value);

    /** A codec of one value that takes no bytes. */
    static <B, V> StreamCodec<B, V> unit(V value) {
        return new StreamCodec<>() {
            @Override
            public V decode(B buffer) {
                return value;
            }

            @Override
            public void encode(B buffer, V written) {
                if (!written.equals(value)) {
                    throw new IllegalStateException("Can't encode '" + written + "', expected '" + value + "'");
                }
            }
        };
    }

    default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
        StreamCodec<B, V> codec = this;
        return new StreamCodec<>() {
            @Override
            public O decode(B buffer) {
                return to.apply(codec.decode(buffer));
            }

            @Override
            public void encode(B buffer, O value) {
                codec.encode(buffer, from.apply(value));
            }
        };
    }

    @SuppressWarnings("unchecked")
    default <S extends B> StreamCodec<S, V> cast() {
        return (StreamCodec<S, V>) this;
    }
}
