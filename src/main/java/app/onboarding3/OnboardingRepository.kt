/*
 * Contract for fetching onboarding page models and overall onboarding settings as single-value Rx
 * streams.
 */
package app.onboarding3

import io.reactivex.Single
import pads.loops.dj.make.music.beat.common.entity.MultiPageObPage
import pads.loops.dj.make.music.beat.common.entity.ObData

interface OnboardingRepository {
    fun getPages(): Single<List<MultiPageObPage>>
    fun getObData(): Single<ObData>
}
