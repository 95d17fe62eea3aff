/*
 * Declares loading a sample pack as a Completable.
 */
package app.audio2

import pads.loops.dj.make.music.beat.common.entity.SamplePack
import io.reactivex.Completable

interface SamplePackLoader {

  fun load(samplePack: SamplePack): Completable
}
