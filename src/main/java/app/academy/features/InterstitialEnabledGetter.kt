/*
 * Function object used by interstitialBeforeResultEnabled, returning the config's
 * interstitialBeforeAcademyResultScreen field as the Boolean result.
 */
package app.academy.features

import pads.loops.dj.make.music.beat.util.promo.config.academy.interstitial.AcademyInterstitialBeforeResultFeature

internal object InterstitialEnabledGetter : (AcademyInterstitialBeforeResultFeature) -> Boolean {
    override fun invoke(feature: AcademyInterstitialBeforeResultFeature) = feature.interstitialBeforeAcademyResultScreen
}
