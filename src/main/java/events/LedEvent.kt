package events

/**
 * An LED for the pad at [padIndex] (the pad note minus 16), with [brightness] going from 1
 * for a note at the start of the LED window down towards 0 for one at its end.
 */
class LedEvent(val padIndex: Int, val brightness: Float)
