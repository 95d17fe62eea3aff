/*
 * Ignores its Unit input and calls release() on the PdListeners inbox.
 */
package player.actions

import pd.bridge.PdListeners
import ui.handlers.Handler2

class DrainInboxAction(private val messageInbox: PdListeners) : Handler2<Unit, Unit> {
    override fun handle(input: Unit) {
        messageInbox.release()
    }
}
