/*
 * Forwards the chosen SamplePack unchanged to PlaybackController.loadSamplePack and returns Unit
 * to the caller.
 */
package player.actions

import app.audio2.PlaybackController
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import ui.handlers.Handler2

class LoadSamplePackAction(private val packPlayer: PlaybackController) : Handler2<SamplePack, Unit> {
    override fun handle(input: SamplePack) {
        packPlayer.loadSamplePack(input)
    }
}
