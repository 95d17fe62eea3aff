/*
 * Implements the text-file writer by treating each line as a WAV path and the version as the
 * target sample rate. Each file is read into a WavFile, and its little-endian samples are
 * interpolated frame by frame into a new buffer. The result is written back over the same path. A
 * read or write failure throws IOException, and the paths after it are not processed.
 */
package com.dradario.drum.pads.machine.data.resample

import app.audio3.TextFileWriter
import app.audio3.WavFile
import java.io.File
import java.io.IOException

/**
 * Brings each 16-bit PCM WAV file at the given paths to the target sample rate, in place, by
 * linear interpolation between neighbouring frames. Files already at that rate are left as they
 * are.
 */
class NativeResampler : TextFileWriter {

    @Throws(IOException::class)
    override fun write(stringLines: List<String>, version: Int) {
        stringLines.forEach { resample(it, version) }
    }

    private fun resample(path: String, targetRate: Int) {
        val file = File(path)
        val wav = WavFile(path)
        if (!file.inputStream().let { wav.read(it) }) throw IOException("Can't read $path")
        if (wav.sampleRate == targetRate || wav.bitsPerSample != 16) return
        val channels = wav.channels
        val input = wav.data
        // A frame holds one 2-byte sample per channel; for example, 8 bytes of stereo data make 2
        // frames.
        val inFrames = input.size / (2 * channels)
        // The product is taken in Long so that inFrames times targetRate cannot overflow Int. For
        // example, 44100 frames going from 44100 Hz to 22050 Hz give 22050.
        val outFrames = (inFrames.toLong() * targetRate / wav.sampleRate).toInt()
        val output = ByteArray(outFrames * 2 * channels)
        // Input frames to advance per output frame. From 44100 to 22050 it is 2.0, so output frame
        // 3 reads input position 6.0.
        val step = wav.sampleRate.toDouble() / targetRate
        for (frame in 0 until outFrames) {
            val position = frame * step
            // Clamped so that neither index passes the last input frame; where right equals left,
            // the sample is copied unchanged.
            val left = position.toInt().coerceAtMost(inFrames - 1)
            val right = (left + 1).coerceAtMost(inFrames - 1)
            val fraction = position - left
            for (channel in 0 until channels) {
                val a = sample(input, left * channels + channel)
                val b = sample(input, right * channels + channel)
                val value = (a + (b - a) * fraction).toInt()
                val at = (frame * channels + channel) * 2
                // Stored low byte first, the same order sample() reads in.
                output[at] = value.toByte()
                output[at + 1] = (value shr 8).toByte()
            }
        }
        val resampled = WavFile(path, channels, targetRate, 16, output)
        if (!file.outputStream().let { resampled.write(it) }) throw IOException("Can't write $path")
    }

    /**
     * Reads little-endian. The low byte is masked to 0..255 and the high byte keeps its sign, so
     * the bytes 0xFF, 0xFF give -1.
     */
    private fun sample(data: ByteArray, index: Int): Int =
        (data[index * 2].toInt() and 0xff) or (data[index * 2 + 1].toInt() shl 8)
}
