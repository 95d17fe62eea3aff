/*
 * Ignores its Unit input and returns the Completable from prepare, called with the fixed flags
 * true and false.
 */
package player.actions

import app.audio2.PlaybackController
import io.reactivex.Completable
import ui.handlers.Handler2

class LoadPackAction(private val packPlayer: PlaybackController) : Handler2<Unit, Completable> {
    override fun handle(input: Unit): Completable {
        return packPlayer.prepare(true, false)
    }
}
