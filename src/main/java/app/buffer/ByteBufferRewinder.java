package app.buffer;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import p4.e_2;

/**
 * Resets the position of the buffer to 0 when {@link #a()} is called.
 */
public class ByteBufferRewinder implements e_2<ByteBuffer> {
    public final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void b() {
        // Do nothing.
    }

    /**
     * Rewinds the caller's own buffer and returns it. Only the position moves, so the limit still
     * marks where reading ends.
     */
    @NonNull
    @Override
    public ByteBuffer a() {
        ((Buffer) buffer).position(0);
        return buffer;
    }

    public static class Factory implements e_2.a_2<ByteBuffer> {
        @NonNull
        @Override
        public Class<ByteBuffer> a() {
            return ByteBuffer.class;
        }

        @NonNull
        @Override
        public e_2<ByteBuffer> b(ByteBuffer data) {
            // Wraps the given buffer without copying it.
            return new ByteBufferRewinder(data);
        }
    }
}
