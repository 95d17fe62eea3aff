/*
 * Ignores its Unit input and calls release() on the PlaybackController it holds.
 */
package player.actions

import app.audio2.PlaybackController
import ui.handlers.Handler2

class StopAllAction(private val player: PlaybackController) : Handler2<Unit, Unit> {
    override fun handle(input: Unit) {
        player.release()
    }
}
