/*
 * Hands the unsubscribe listener and event logger to PushCancellationHandler. Nothing is wired
 * until track is called.
 */
package app.notifications3

import app.push.PushCancellationHandler
import app.push.SecondaryService
import app.push.PrimaryService

class UnsubscribeTracker(
    val unsubscribeEventLogger: PrimaryService,
    val unsubscribeEventListener: SecondaryService
) {

    fun track() {
        PushCancellationHandler.setListeners(unsubscribeEventListener, unsubscribeEventLogger)
    }
}
