package app.buffer;

import androidx.annotation.NonNull;

import l5.j_2;

import r4.v_2;

/**
 * get() returns the stored array itself, and a() releases nothing.
 */
public class BytesResource implements v_2<byte[]> {
    public final byte[] data;

    public BytesResource(byte[] data) {
        this.data = j_2.d(data);
    }

    @NonNull
    @Override
    public Class<byte[]> b() {
        return byte[].class;
    }

    @NonNull
    @Override
    public byte[] get() {
        return data;
    }

    @Override
    public int getSize() {
        return data.length;
    }

    @Override
    public void a() {
        // do nothing
    }
}
