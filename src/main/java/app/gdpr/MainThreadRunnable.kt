/*
 * Wraps a Kotlin lambda as a Runnable for posting to a Handler.
 */
package app.gdpr

internal class MainThreadRunnable(private val action: () -> Unit) : Runnable {
    override fun run() {
        action.invoke()
    }
}
