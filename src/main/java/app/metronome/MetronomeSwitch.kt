/*
 * Defines the contract for switching a metronome on or off.
 */
package app.metronome

interface MetronomeSwitch {
    fun setMetronomeOn(enabled: Boolean)
}
