// Stand-in for android-midi-lib's MidiTrack (com.leff.midi.MidiTrack): one "MTrk" chunk of a
// standard MIDI file, parsed into its note-on events with absolute ticks.
package com.leff.midi

import com.leff.midi.event.MidiEvent
import com.leff.midi.event.NoteOn
import java.io.IOException

class MidiTrack(bytes: ByteArray) {
    /** The track's note-ons in file order; other events are read past. */
    val events: List<MidiEvent>
    /** The tick of the track's last event (its End of Track). */
    val lengthInTicks: Long

    init {
        val parsed = ArrayList<MidiEvent>()
        var pos = 0
        var tick = 0L
        var runningStatus = 0

        fun readByte(): Int {
            if (pos >= bytes.size) throw IOException("MIDI track ends inside an event")
            return bytes[pos++].toInt() and 0xFF
        }

        // Variable-length quantity: 7 bits a byte, high bit set on all but the last byte.
        fun readVarLength(): Long {
            var value = 0L
            do {
                val b = readByte()
                value = (value shl 7) or (b and 0x7F).toLong()
            } while (b and 0x80 != 0)
            return value
        }

        while (pos < bytes.size) {
            tick += readVarLength()
            var status = readByte()
            var firstData: Int
            if (status < 0x80) {
                // Running status: this byte is the first data byte of the last channel status.
                if (runningStatus == 0) throw IOException("MIDI data byte with no running status")
                firstData = status
                status = runningStatus
            } else if (status == 0xFF) {
                // Meta event: type, length, data. End of Track ends the chunk.
                val type = readByte()
                val length = readVarLength().toInt()
                pos += length
                runningStatus = 0
                if (type == 0x2F) break
                continue
            } else if (status == 0xF0 || status == 0xF7) {
                // SysEx event: length, data.
                val length = readVarLength().toInt()
                pos += length
                runningStatus = 0
                continue
            } else {
                runningStatus = status
                firstData = readByte()
            }

            when (status and 0xF0) {
                // Program change and channel pressure carry one data byte, the others two.
                0xC0, 0xD0 -> Unit
                else -> {
                    val secondData = readByte()
                    // A note-on with velocity 0 is a note-off.
                    if (status and 0xF0 == 0x90 && secondData > 0) {
                        parsed.add(NoteOn(tick, firstData))
                    }
                }
            }
        }
        events = parsed
        lengthInTicks = tick
    }
}
