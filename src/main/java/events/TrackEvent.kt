package events

import com.leff.midi.event.NoteOn

/**
 * A pad note of the level's track that falls in the track window ahead of [currentTime],
 * with the pads group size it is laid out for.
 */
class TrackEvent(
    val note: NoteOn,
    val currentTime: Long,
    val groupSize: Int
)
