/*
 * Maps each pads group to one LoopPlayer column event stream: BEAT to column 1, BASS to 2, LEAD to
 * 3 and SYNTH to 4.
 */
package player.actions

import app.audio2.LoopPlayer
import pads.loops.dj.make.music.beat.common.entity.PadsGroup
import io.reactivex.Observable
import ui.handlers.Handler2

class GroupStreamMapper(private val loopPlayer: LoopPlayer) : Handler2<PadsGroup, Observable<Int>> {
    override fun handle(input: PadsGroup): Observable<Int> {
        // The when is used as an expression without an else branch, so every PadsGroup case must
        // be listed here or compilation fails.
        return when (input) {
            PadsGroup.BEAT -> loopPlayer.getColumn1Events()
            PadsGroup.BASS -> loopPlayer.getColumn2Events()
            PadsGroup.LEAD -> loopPlayer.getColumn3Events()
            PadsGroup.SYNTH -> loopPlayer.getColumn4Events()
        }
    }
}
