// Stand-in for BASSenc (com.un4seen.bass.BASSenc, the native BASS encoding add-on that no
// registry serves). An encoder writes the PCM that its channel hands it to a WAV file, whose
// header sizes are set when the encoder stops (or, with BASS_ENCODE_AUTOFREE, when its channel is
// freed).
package com.un4seen.bass;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BASSenc {
    public static final int BASS_ENCODE_PCM = 0x40;
    public static final int BASS_ENCODE_AUTOFREE = 0x40000;

    public interface ENCODEPROC {
        void ENCODEPROC(int handle, int channel, ByteBuffer buffer, int length, Object user);
    }

    static final class Encoder {
        final RandomAccessFile file;
        final BASS.Stream stream;
        final boolean autoFree;
        int written;
        boolean finished;

        Encoder(RandomAccessFile file, BASS.Stream stream, boolean autoFree) throws IOException {
            this.file = file;
            this.stream = stream;
            this.autoFree = autoFree;
            file.setLength(0);
            file.write(header(0));
        }

        byte[] header(int dataSize) {
            int byteRate = stream.rate * stream.channels * stream.bits / 8;
            ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            b.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
            b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) stream.channels)
                    .putInt(stream.rate).putInt(byteRate).putShort((short) (stream.channels * stream.bits / 8))
                    .putShort((short) stream.bits);
            b.put("data".getBytes()).putInt(dataSize);
            return b.array();
        }

        void write(byte[] pcm, int offset, int length) {
            if (finished) return;
            try {
                file.write(pcm, offset, length);
                written += length;
            } catch (IOException ignored) {
            }
        }

        void finish() {
            if (finished) return;
            finished = true;
            try {
                file.seek(0);
                file.write(header(written));
                file.close();
            } catch (IOException ignored) {
            }
        }
    }

    static synchronized int start(int handle, String path, boolean autoFree) {
        BASS.Stream stream = BASS.streams.get(handle);
        if (stream == null || path == null) return 0;
        try {
            stream.encoders.add(new Encoder(new RandomAccessFile(path, "rw"), stream, autoFree));
            return handle;
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Here cmdline is always the path of the WAV file, the other flags and proc are ignored, and
     * the channel handle is returned. In BASSenc, cmdline is a file name only with BASS_ENCODE_PCM
     * and is otherwise an encoder command line, and the call returns a new encoder handle.
     */
    public static int BASS_Encode_Start(int handle, String cmdline, int flags, ENCODEPROC proc, Object user) {
        return start(handle, cmdline, (flags & BASS_ENCODE_AUTOFREE) != 0);
    }

    public static synchronized boolean BASS_Encode_Stop(int handle) {
        BASS.Stream stream = BASS.streams.get(handle);
        if (stream == null || stream.encoders.isEmpty()) return false;
        for (Encoder encoder : stream.encoders) encoder.finish();
        stream.encoders.clear();
        return true;
    }
}
