/*
 * Forwards the given integer unchanged to PlaybackController.setBeat and returns nothing.
 */
package player.actions

import app.audio2.PlaybackController
import ui.handlers.Handler2

class SetIndexAction(private val player: PlaybackController) : Handler2<Int, Unit> {
    override fun handle(input: Int) {
        player.setBeat(input)
    }
}
