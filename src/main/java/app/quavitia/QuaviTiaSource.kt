/*
 * Contract for reading popup switches and the gift sample pack as one-shot Singles.
 */
package app.quavitia

import io.reactivex.Single
import pads.loops.dj.make.music.beat.common.entity.SamplePack

interface QuaviTiaSource {
    fun observeAcademyPopupEnabled(): Single<Boolean>
    fun observeGiftPopupEnabled(): Single<Boolean>
    fun observeGiftSamplePack(): Single<SamplePack>
}
