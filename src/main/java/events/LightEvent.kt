package events

/**
 * Lights the pad at [padIndex] (the pad note minus 16).
 */
class LightEvent(val padIndex: Int)
