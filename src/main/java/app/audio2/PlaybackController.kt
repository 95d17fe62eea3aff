package app.audio2

import pads.loops.dj.make.music.beat.common.entity.PadsGroup
import pads.loops.dj.make.music.beat.common.entity.SamplePack

interface PlaybackController {

  fun observeRunning(): an.q_2<Boolean>

  /**
   * The resume and reset flags are passed through to the implementation's preparation.
   */
  fun prepare(resume: Boolean, reset: Boolean): an.b_2
  fun release()
  fun start()
  fun stop()
  fun setBeat(beat: Int)
  fun loadSamplePack(samplePack: SamplePack)

  fun playSample(group: PadsGroup, sample: Int, waitForTrigger: Boolean)

  fun stopSample(group: PadsGroup)
}
