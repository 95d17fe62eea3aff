/*
 * Holds one PCM WAV clip in memory and converts it to and from a RIFF byte stream. Either the full
 * constructor or read fills a WavFile. The read method parses the header from a stream, checks the
 * chunk ids and loads the data chunk. The write method then emits a fixed 44-byte header built
 * from the stored fields, followed by the data. Both methods close the stream they are given and
 * report failure as false rather than throwing, and the path appears only in read's failure log.
 */
package app.audio3

import android.util.Log
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.InputStream
import java.io.OutputStream

/**
 * WAV file with PCM audio data.
 */
class WavFile(val path: String) {

    /**
     * Audio channels count
     */
    var channels: Int = 0
        private set

    /**
     * @return audio sample rate
     */
    var sampleRate: Int = 0
        private set

    /**
     * @return audio bits per sample
     */
    var bitsPerSample: Int = 0
        private set

    /**
     * @return audio data bytes
     */
    lateinit var data: ByteArray
        /**
         * This stays unset until read succeeds or the full constructor runs; calling write before
         * then throws inside its try and returns false.
         */
        private set

    /**
     * Builds a clip ready for write without checking any values, so the two-channel limit that
     * read enforces does not apply here.
     */
    constructor(path: String, channels: Int, sampleRate: Int, bitsPerSample: Int, data: ByteArray) : this(path) {
        this.channels = channels
        this.sampleRate = sampleRate
        this.bitsPerSample = bitsPerSample
        this.data = data
    }

    /**
     * Returns true once every field is filled. It returns false when a chunk id mismatches,
     * channels exceed 2 or the stream ends early. Fields assigned before a failure keep their new
     * values.
     */
    fun read(inputStream: InputStream): Boolean {
        try {
            // use closes inputStream on every path, including the early return true.
            DataInputStream(inputStream)
                .use {
                    val tmp = ByteArray(4)
                    var tmp2 = ByteArray(2)
                    var header = readString(it, 4)
                    if (header != "RIFF") {
                        throw IllegalArgumentException("Corrupted wav header. Got $header instead of RIFF")
                    }
                    // The RIFF size is read only to move past it and is not compared with the real
                    // stream length.
                    it.readFully(tmp)
                    WavBytes.readInt(tmp) // file length

                    header = readString(it, 4)
                    if (header != "WAVE") {
                        throw IllegalArgumentException("Corrupted wav header. Got $header instead of WAVE")
                    }

                    header = readString(it, 4)
                    if (header != "fmt ") {
                        throw IllegalArgumentException("Corrupted wav header. Got $header instead of fmt ")
                    }

                    it.readFully(tmp)
                    // fmtSize counts the fmt body; its first 16 bytes are the fields read below,
                    // and anything beyond them is skipped.
                    val fmtSize: Long = WavBytes.readInt(tmp).toLong()
                    it.readFully(tmp2)
                    // The format code is read only to advance the stream; its value is not used.
                    WavBytes.readShort(tmp2) // audio format
                    it.readFully(tmp2)
                    channels = WavBytes.readShort(tmp2)
                    if (channels > 2) {
                        throw IllegalArgumentException("Unsupported channels count $channels")
                    }
                    it.readFully(tmp)
                    sampleRate = WavBytes.readInt(tmp).toInt() // sample rate
                    it.readFully(tmp)
                    WavBytes.readInt(tmp) // byte rate
                    it.readFully(tmp2)
                    WavBytes.readShort(tmp2) // block align
                    it.readFully(tmp2)
                    bitsPerSample = WavBytes.readShort(tmp2)

                    // skip the rest of the fmt chunk
                    for (i in 16 until fmtSize) {
                        it.readByte()
                    }

                    // extract data size
                    header = readString(it, 4)
                    // An optional fact chunk before data is skipped using its own length field;
                    // any other chunk id here fails the data check below.
                    if (header == "fact") {
                        it.readFully(tmp)
                        it.skip(WavBytes.readInt(tmp).toLong())
                        header = readString(it, 4)
                    }

                    if (header != "data") {
                        throw IllegalArgumentException("Corrupted wav header. Got $header instead of data")
                    }

                    it.readFully(tmp)
                    // The declared size sets the buffer length, and readFully throws if fewer
                    // bytes remain, turning the call into a false result.
                    val dataSize: Int = WavBytes.readInt(tmp).toInt()
                    data = ByteArray(dataSize)
                    it.readFully(data)
                    return true
                }
        } catch (e: Exception) {
            // ignore
        }
        // Reached only after an exception, whose cause is discarded.
        Log.d("WavFile", "Can't read wav file: $path")
        return false
    }

    /**
     * Builds a string with one char per byte so chunk ids can be compared with plain literals.
     */
    private fun readString(dis: DataInputStream, length: Int): String {
        val builder = StringBuilder(length)
        for (i in 0 until length) {
            builder.append(dis.readByte().toChar())
        }
        return builder.toString()
    }

    /**
     * Returns true after writing the header and data, or false on any exception. The fmt chunk is
     * always 16 bytes of format 1, so fmt extras or a fact chunk seen by read are not written
     * back.
     */
    fun write(outputStream: OutputStream): Boolean {
        try {
            val dos = DataOutputStream(outputStream)
            // use closes outputStream whether writing completes or fails.
            dos.use {
                dos.writeBytes("RIFF")
                // The RIFF size excludes the 8 bytes of the RIFF id and this field: 36 more header
                // bytes plus the data. For example, 1000 data bytes give 1036.
                dos.write(WavBytes.intToBytes(data.size + 36))
                dos.writeBytes("WAVE")
                dos.writeBytes("fmt ")
                dos.write(WavBytes.intToBytes(16)) // fmt subchunk size
                dos.write(WavBytes.shortToBytes(1.toShort())) // audio format
                dos.write(WavBytes.shortToBytes(channels.toShort()))
                dos.write(WavBytes.intToBytes(sampleRate))
                // The byte rate uses float division so a fractional bytes-per-sample survives
                // until truncation. For example, 2 channels at 44100 Hz and 16 bits give 2 * 44100
                // * 2 = 176400.
                dos.write(WavBytes.intToBytes((channels * sampleRate * (bitsPerSample / 8f)).toInt()))
                // Block align is bytes per frame: 2 channels of 16 bits give 32 / 8 = 4, and 2
                // channels of 12 bits give 24 / 8 = 3.
                dos.write(WavBytes.shortToBytes((channels * bitsPerSample / 8).toShort()))
                dos.write(WavBytes.shortToBytes(bitsPerSample.toShort()))
                dos.writeBytes("data")
                dos.write(WavBytes.intToBytes(data.size))
                dos.write(data)
                return true
            }
        } catch (e: Exception) {
            // ignore
        }
        return false
    }
}
