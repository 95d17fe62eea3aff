// Stand-in for BASSenc_MP3 (com.un4seen.bass.BASSenc_MP3, the native BASS MP3 encoder that no
// registry serves). It cannot make MP3 data: the named file receives the channel's PCM as a WAV
// file, through the same encoder as BASSenc.
package com.un4seen.bass;

public class BASSenc_MP3 {
    public static int BASS_Encode_MP3_StartFile(int handle, String options, int flags, String filename) {
        return BASSenc.start(handle, filename, (flags & BASSenc.BASS_ENCODE_AUTOFREE) != 0);
    }
}
