package app.audio2

import pads.loops.dj.make.music.beat.common.entity.PadsGroup

/**
 * One event stream per pad column, plus a stream for beat ticks.
 */
internal interface LoopPlayer {

  fun getColumn1Events(): an.q_2<Int>
  fun getColumn2Events(): an.q_2<Int>
  fun getColumn3Events(): an.q_2<Int>
  fun getColumn4Events(): an.q_2<Int>
  fun getBitEvents(): an.q_2<Unit>

  fun play(group: PadsGroup, sample: Int, waitForTrigger: Boolean)
  fun stopColumn(group: PadsGroup)
  fun stop()

}
