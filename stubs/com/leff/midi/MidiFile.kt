// Stand-in for android-midi-lib's MidiFile (com.leff.midi.MidiFile), a MIDI file reader that no
// registry serves. It reads a standard MIDI file: the "MThd" header chunk and each "MTrk" track
// chunk; chunks of other types are skipped by their length.
package com.leff.midi

import java.io.DataInputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream

class MidiFile(input: InputStream) {
    /** Ticks per quarter note, the header's division field. */
    val resolution: Int
    val tracks: List<MidiTrack>

    init {
        val data = DataInputStream(input.buffered())
        if (readChunkId(data) != "MThd") throw IOException("Not a MIDI file: no MThd header")
        val headerLength = data.readInt()
        data.readUnsignedShort() // format: 0, 1 or 2; tracks are read alike
        val trackCount = data.readUnsignedShort()
        resolution = data.readUnsignedShort()
        skipFully(data, headerLength - 6L)

        val read = ArrayList<MidiTrack>(trackCount)
        while (read.size < trackCount) {
            val id = try {
                readChunkId(data)
            } catch (end: EOFException) {
                break
            }
            val length = data.readInt().toLong() and 0xFFFFFFFFL
            if (id == "MTrk") {
                val bytes = ByteArray(length.toInt())
                data.readFully(bytes)
                read.add(MidiTrack(bytes))
            } else {
                skipFully(data, length)
            }
        }
        tracks = read
    }

    private fun readChunkId(data: DataInputStream): String {
        val id = ByteArray(4)
        data.readFully(id)
        return String(id, Charsets.US_ASCII)
    }

    private fun skipFully(data: DataInputStream, count: Long) {
        var left = count
        while (left > 0) {
            val skipped = data.skip(left)
            if (skipped <= 0) {
                data.readByte()
                left--
            } else {
                left -= skipped
            }
        }
    }
}
