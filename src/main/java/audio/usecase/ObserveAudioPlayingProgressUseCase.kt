package audio.usecase

import app.download.VideoPlayer
import io.reactivex.Observable
import ui.handlers.Handler2

/**
 * The playing audio's position as a fraction of its length, or -1 when unknown.
 */
class ObserveAudioPlayingProgressUseCase(private val player: VideoPlayer) : Handler2<Unit, Observable<Float>> {
    override fun handle(param: Unit): Observable<Float> = player.progress
}
