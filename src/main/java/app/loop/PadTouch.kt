/*
 * Carries one touch-state change for the pad at the given index.
 */
package app.loop

class PadTouch(val index: Int, val state: PadState)
