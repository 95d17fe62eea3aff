/*
 * Declares a loop player that plays and stops samples per pad group, and streams per-column
 * integer values plus a bare beat tick.
 */
package app.audio2

import pads.loops.dj.make.music.beat.common.entity.PadsGroup
import io.reactivex.Observable

interface LoopPlayer {

  fun getColumn1Events(): Observable<Int>
  fun getColumn2Events(): Observable<Int>
  fun getColumn3Events(): Observable<Int>
  fun getColumn4Events(): Observable<Int>
  fun getBitEvents(): Observable<Unit>

  fun play(group: PadsGroup, sample: Int, waitForTrigger: Boolean)
  fun stopColumn(group: PadsGroup)
  fun stop()

}
