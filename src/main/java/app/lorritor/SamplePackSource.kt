package app.lorritor

import an.b_2
import an.h_2
import an.w_2
import app.model.AcademyLevel
import pads.loops.dj.make.music.beat.common.entity.SamplePack

/**
 * Every member takes the pack it acts on; index addresses one sample inside it.
 */
interface SamplePackSource {
    fun getSamples(pack: SamplePack): h_2<List<AcademyLevel>>

    fun getSampleAt(pack: SamplePack, index: Int): b_2

    fun observeSamples(pack: SamplePack): w_2<List<AcademyLevel>>

    fun setSampleVolume(pack: SamplePack, index: Int, volume: Float): b_2
}
