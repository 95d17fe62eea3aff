/*
 * Ignores its Unit input and returns the Observable from LoopPlayer.getBitEvents unchanged.
 */
package player.actions

import app.audio2.LoopPlayer
import io.reactivex.Observable
import ui.handlers.Handler2

class LoopStreamAction(private val loopPlayer: LoopPlayer) : Handler2<Unit, Observable<Unit>> {
    override fun handle(input: Unit): Observable<Unit> {
        return loopPlayer.getBitEvents()
    }
}
