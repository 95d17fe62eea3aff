package app.levels.model

/**
 * How an academy hint is shown: none, a dot, or a blinking or pulsing animation.
 */
enum class HintType {
    NONE,
    DOT,
    BLINK,
    PULSE
}
