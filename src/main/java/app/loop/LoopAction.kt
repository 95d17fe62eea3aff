package app.loop

/**
 * Playing state of one loop: playing, stopped, or queued to start on the next bar.
 */
enum class LoopAction {
    PLAYING,
    STOPPED,
    NEXT
}
