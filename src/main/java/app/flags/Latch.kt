package app.flags

/**
 * Process-wide switch that starts enabled and can only be turned off.
 */
object Latch {

    /**
     * Volatile, so a disable() on one thread is seen by isEnabled() on every other thread.
     */
    @Volatile
    private var disabled: Boolean = false

    fun isEnabled() = !disabled

    /**
     * Nothing ever resets the flag.
     */
    fun disable() {
        disabled = true
    }

}
