package audio.usecase

import app.download.VideoPlayer
import app.model.PlayAudioData
import ui.handlers.Handler2

/**
 * Starts playing the audio at the given url; errorPlaying is called if it fails.
 */
class PlayAudioUseCase(private val player: VideoPlayer) : Handler2<PlayAudioData, Unit> {
    override fun handle(param: PlayAudioData) {
        player.play(param.url, param.errorPlaying)
    }
}
