// Stand-in for android-midi-lib's NoteOn (com.leff.midi.event.NoteOn): a note-on channel event
// with a nonzero velocity.
package com.leff.midi.event

class NoteOn(tick: Long, val noteValue: Int) : MidiEvent(tick)
