package playback

import io.reactivex.Observable
import app.audio2.PlaybackController
import ui.handlers.Handler2

/**
 * Forwards an Observable that emits whether the pack players are initialized.
 */
class PackPlayerReadyUseCase(private val packPlayer: PlaybackController) : Handler2<Unit, Observable<Boolean>> {

    /**
     * Input is ignored; running-state emissions are forwarded from the controller unchanged.
     */
    override fun handle(input: Unit): Observable<Boolean> {
        return packPlayer.observeRunning()
    }

}
