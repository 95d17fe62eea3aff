// Stand-in for android-midi-lib's MidiEvent (com.leff.midi.event.MidiEvent): an event of a MIDI
// track at its absolute tick.
package com.leff.midi.event

abstract class MidiEvent(val tick: Long)
