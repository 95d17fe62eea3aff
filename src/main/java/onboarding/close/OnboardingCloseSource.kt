/*
 * Exposes onboarding-close settings as a Single of ObCloseData for callers to subscribe to.
 */
package onboarding.close

import pads.loops.dj.make.music.beat.common.entity.ObCloseData
import io.reactivex.Single as Single2

interface OnboardingCloseSource {
    val onboardingClose: Single2<ObCloseData>
}
