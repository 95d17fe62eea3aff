// Stand-in for BASS (com.un4seen.bass.BASS, a native audio library that no registry serves).
// It decodes the files it is given: a WAV file gives the PCM of its data chunk, any other file is
// taken as raw 16-bit stereo 44.1 kHz PCM. The PCM read from a decoding stream is handed to the
// encoders (BASSenc) started on it.
package com.un4seen.bass;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BASS {
    public static final int BASS_STREAM_DECODE = 0x200000;
    public static final int BASS_ERROR_HANDLE = 5;
    public static final int BASS_ERROR_FILEOPEN = 2;
    public static final int BASS_ERROR_ENDED = 45;

    static final class Stream {
        final byte[] pcm;
        final int rate;
        final int channels;
        final int bits;
        int position;
        final List<BASSenc.Encoder> encoders = new ArrayList<>();

        Stream(byte[] pcm, int rate, int channels, int bits) {
            this.pcm = pcm;
            this.rate = rate;
            this.channels = channels;
            this.bits = bits;
        }
    }

    static final Map<Integer, Stream> streams = new HashMap<>();
    private static int nextHandle = 1;
    private static boolean initialized;
    /**
     * There is one code for all threads here, unlike BASS, which keeps the last error per thread.
     */
    private static int error;

    public static synchronized boolean BASS_Init(int device, int freq, int flags) {
        initialized = true;
        return true;
    }

    public static synchronized boolean BASS_Free() {
        initialized = false;
        return true;
    }

    public static synchronized boolean BASS_PluginFree(int handle) {
        return true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized int BASS_ErrorGetCode() {
        return error;
    }

    /**
     * This works without BASS_Init here, unlike BASS, which fails with BASS_ERROR_INIT until
     * BASS_Init has succeeded.
     */
    public static synchronized int BASS_StreamCreateFile(String file, long offset, long length, int flags) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(new File(file).toPath());
        } catch (IOException e) {
            error = BASS_ERROR_FILEOPEN;
            return 0;
        }
        int start = (int) Math.min(offset, bytes.length);
        int end = length > 0 ? (int) Math.min(bytes.length, start + length) : bytes.length;
        byte[] data = java.util.Arrays.copyOfRange(bytes, start, end);
        Stream stream = readWav(data);
        // Bytes that are not WAV are played as raw PCM here, unlike BASS, which fails an
        // unsupported format with BASS_ERROR_FILEFORM.
        if (stream == null) stream = new Stream(data, 44100, 2, 16);
        int handle = nextHandle++;
        streams.put(handle, stream);
        error = 0;
        return handle;
    }

    /** The PCM of a RIFF/WAVE file's data chunk, or null when the bytes are not a WAV file. */
    private static Stream readWav(byte[] data) {
        if (data.length < 12) return null;
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if (!"RIFF".equals(new String(data, 0, 4)) || !"WAVE".equals(new String(data, 8, 4))) return null;
        int rate = 44100, channels = 2, bits = 16;
        int pos = 12;
        while (pos + 8 <= data.length) {
            String id = new String(data, pos, 4);
            int size = b.getInt(pos + 4);
            int body = pos + 8;
            if (id.equals("fmt ") && body + 16 <= data.length) {
                channels = b.getShort(body + 2);
                rate = b.getInt(body + 4);
                bits = b.getShort(body + 14);
            } else if (id.equals("data")) {
                int end = (int) Math.min((long) data.length, (long) body + (size & 0xffffffffL));
                return new Stream(java.util.Arrays.copyOfRange(data, body, end), rate, channels, bits);
            }
            pos = body + size + (size & 1);
        }
        return null;
    }

    public static synchronized int BASS_ChannelGetData(int handle, ByteBuffer buffer, int length) {
        Stream stream = streams.get(handle);
        if (stream == null) {
            error = BASS_ERROR_HANDLE;
            return -1;
        }
        // Here length is only a byte count, unlike BASS, which also reads flags in its high bits,
        // such as BASS_DATA_FLOAT and the FFT requests.
        int n = Math.min(Math.min(length, buffer.remaining()), stream.pcm.length - stream.position);
        if (n <= 0) {
            error = BASS_ERROR_ENDED;
            return -1;
        }
        buffer.put(stream.pcm, stream.position, n);
        for (BASSenc.Encoder encoder : stream.encoders) {
            encoder.write(stream.pcm, stream.position, n);
        }
        stream.position += n;
        return n;
    }

    public static synchronized boolean BASS_StreamFree(int handle) {
        Stream stream = streams.remove(handle);
        if (stream == null) {
            error = BASS_ERROR_HANDLE;
            return false;
        }
        for (BASSenc.Encoder encoder : stream.encoders) {
            if (encoder.autoFree) encoder.finish();
        }
        return true;
    }
}
