/*
 * Calls stopSample on the playback controller for the given group; this handler has no path that
 * starts playback.
 */
package player.actions

import app.audio2.PlaybackController
import pads.loops.dj.make.music.beat.common.entity.PadsGroup
import ui.handlers.Handler2

class ToggleGroupAction(private val player: PlaybackController) : Handler2<PadsGroup, Unit> {
    override fun handle(input: PadsGroup) {
        player.stopSample(input)
    }
}
