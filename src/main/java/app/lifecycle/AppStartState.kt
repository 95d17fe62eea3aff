/*
 * Holds a process-wide flag that only markStarted can set, and nothing here resets it.
 */
package app.lifecycle

object AppStartState {
    var started: Boolean = false
        private set

    val className = AppStartState::class.java.canonicalName

    fun markStarted() {
        started = true
    }
}
