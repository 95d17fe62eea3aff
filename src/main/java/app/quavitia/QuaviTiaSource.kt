package app.quavitia

import an.w_2
import pads.loops.dj.make.music.beat.common.entity.SamplePack

/**
 * Pack-exit popup settings, each exposed as its own stream.
 */
interface QuaviTiaSource {
    fun observeAcademyPopupEnabled(): w_2<Boolean>
    fun observeGiftPopupEnabled(): w_2<Boolean>
    fun observeGiftSamplePack(): w_2<SamplePack>
}
