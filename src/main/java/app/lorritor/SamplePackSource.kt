/*
 * Contract for sample data per pack. Levels can be streamed as a Flowable or taken once as a
 * Single. Reads by index and volume changes only report completion.
 */
package app.lorritor

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import app.model.AcademyLevel
import pads.loops.dj.make.music.beat.common.entity.SamplePack

interface SamplePackSource {
    fun getSamples(pack: SamplePack): Flowable<List<AcademyLevel>>

    fun getSampleAt(pack: SamplePack, index: Int): Completable

    fun observeSamples(pack: SamplePack): Single<List<AcademyLevel>>

    fun setSampleVolume(pack: SamplePack, index: Int, volume: Float): Completable
}
