package midi

import java.io.File

/**
 * A lesson's MIDI file read from disk: its [resolution] in ticks per quarter note and the
 * length of its first track in ticks.
 */
class MidiFile(file: File) {

    val resolution: Int

    val lengthInTicks: Long

    init {
        val midiFile = file.inputStream().use { com.leff.midi.MidiFile(it) }
        resolution = midiFile.resolution
        lengthInTicks = midiFile.tracks.firstOrNull()?.lengthInTicks ?: 0L
    }
}
