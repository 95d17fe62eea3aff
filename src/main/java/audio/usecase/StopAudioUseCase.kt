package audio.usecase

import app.download.VideoPlayer
import ui.handlers.Handler2

/**
 * Stops the audio that is playing, if any.
 */
class StopAudioUseCase(private val player: VideoPlayer) : Handler2<Unit, Unit> {
    override fun handle(param: Unit) {
        player.stop()
    }
}
