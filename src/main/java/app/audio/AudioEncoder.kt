package app.audio

import com.un4seen.bass.BASS
import com.un4seen.bass.BASSenc
import com.un4seen.bass.BASSenc_MP3
import java.nio.ByteBuffer
import java.nio.ByteOrder

class AudioEncoder {
    @Volatile
    private var initialized = false
    fun freeBass() {
        if (initialized) {
            BASS.BASS_Free()
            BASS.BASS_PluginFree(0)
            initialized = false
        }
    }

    fun initBass() {
        if (!initialized) {
            // Device -1 selects the default output at 44100 Hz; the flag keeps repeated calls from
            // initializing twice.
            BASS.BASS_Init(-1, 44100, 0)
            initialized = true
        }
    }

    fun encodeFile(sourcePath: String, destinationPath: String) {
        val channel = BASS.BASS_StreamCreateFile(sourcePath, 0, 0, BASS.BASS_STREAM_DECODE)
        // AUTOFREE ties the encoder to the channel, so freeing the stream below also ends
        // encoding.
        BASSenc.BASS_Encode_Start(channel, destinationPath, BASSenc.BASS_ENCODE_PCM or BASSenc.BASS_ENCODE_AUTOFREE, null, null) // start encoding decoded PCM data
        val data = ByteBuffer.allocateDirect(2048)
        data.order(ByteOrder.LITTLE_ENDIAN)

        // keep encoding to the end of the file
        while (BASS.BASS_ChannelGetData(channel, data, 2048) >= 0)
            data.clear()

        BASS.BASS_StreamFree(channel) // free the decoding channel
    }

    fun encodeMp3File(sourcePath: String, destinationPath: String) {
        val channel = BASS.BASS_StreamCreateFile(sourcePath, 0, 0, BASS.BASS_STREAM_DECODE)
        BASSenc_MP3.BASS_Encode_MP3_StartFile(channel, "--alt-preset standard", 0, destinationPath)

        val data = ByteBuffer.allocateDirect(2048) // reusable buffer for the sample data
        data.order(ByteOrder.LITTLE_ENDIAN)

        // keep encoding to the end of the file
        while (BASS.BASS_ChannelGetData(channel, data, 2048) >= 0) { // keep encoding data to the end of the file
            data.clear()
        }
        // Stopping the encoder finishes the MP3 output.
        BASSenc.BASS_Encode_Stop(channel)
        BASS.BASS_StreamFree(channel) // free the decoding channel
    }
}
