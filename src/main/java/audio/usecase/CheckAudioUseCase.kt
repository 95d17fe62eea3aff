package audio.usecase

import app.download.VideoPlayer
import io.reactivex.Observable
import ui.handlers.Handler2

/**
 * Emits whether the given url is the audio last started.
 */
class CheckAudioUseCase(private val player: VideoPlayer) : Handler2<String, Observable<Boolean>> {
    override fun handle(param: String): Observable<Boolean> = player.isCurrentUrl(param)
}
