/*
 * Unpacks a PlayRequest and passes its group, number and sync flag, in that order, to
 * PlaybackController.playSample.
 */
package player.actions

import app.audio2.PlaybackController
import pads.loops.dj.make.music.beat.common.entity.PadsGroup
import ui.handlers.Handler2

class PlayLoopAction(private val player: PlaybackController) : Handler2<PlayLoopAction.PlayRequest, Unit> {
    /**
     * Plain holder with no checks; number reaches playSample as given.
     */
    class PlayRequest(val group: PadsGroup, val number: Int, val syncLoops: Boolean)

    override fun handle(input: PlayRequest) {
        player.playSample(input.group, input.number, input.syncLoops)
    }
}
