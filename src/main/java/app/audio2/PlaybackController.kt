/*
 * Declares the playback controls: a running-state stream, preparation as a Completable, start,
 * stop, release, beat setting, sample-pack loading, and playing and stopping samples per group.
 */
package app.audio2

import pads.loops.dj.make.music.beat.common.entity.PadsGroup
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import io.reactivex.Completable
import io.reactivex.Observable

interface PlaybackController {

  fun observeRunning(): Observable<Boolean>

  /**
   * The paused and smooth flags are passed through to the implementation's preparation.
   */
  fun prepare(paused: Boolean, smooth: Boolean): Completable
  fun release()
  fun start()
  fun stop()
  fun setBeat(beat: Int)
  fun loadSamplePack(samplePack: SamplePack)

  fun playSample(group: PadsGroup, sample: Int, waitForTrigger: Boolean)

  fun stopSample(group: PadsGroup)
}
