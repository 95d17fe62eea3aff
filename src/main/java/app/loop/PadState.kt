package app.loop

/**
 * Whether a pad is held down or has been released.
 */
enum class PadState {
    TOUCHED,
    UNTOUCHED
}
