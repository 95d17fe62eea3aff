/*
 * Turns two remote features fetched through FeatureProvider into plain values: a list of media
 * sources and a deferred deep link timeout. Each getter maps its feature with a private function
 * object. On any error it falls back instead of failing: sources become an empty array, and the
 * timeout becomes the value held by a newly built default feature.
 */
package app.appsflyer

import io.reactivex.Single
import config.features.FeatureProvider
import pads.loops.dj.make.music.beat.util.promo.config.appsflyer.feature.AppsFlyerDeeplinkTimeoutFeature
import pads.loops.dj.make.music.beat.util.promo.config.appsflyer.feature.AppsFlyerSkipOnboardingSourceFeature

class AppsFlyerConfigProvider(

  private val featureProvider: FeatureProvider
) : AppsFlyerConfigSource {

  override fun getMediaSourcesToSkipOnboarding(): Single<Array<String>> {
    return featureProvider
      .getFeature("appsFlyerMediaSourcesToSkipOnboarding", AppsFlyerSkipOnboardingSourceFeature::class.java)
      .map(MediaSourcesMapper)
      .onErrorReturnItem(arrayOf())
  }

  override fun getDeferredDeepLinkTimeout(): Single<Int> {
    return featureProvider
      .getFeature("appsFlyerDeferredDeepLinkTimeout", AppsFlyerDeeplinkTimeoutFeature::class.java)
      .map(DeferredDeepLinkTimeoutMapper)
      .onErrorReturn(::defaultDeepLinkTimeout)
  }

  private fun defaultDeepLinkTimeout(it: Throwable): Int {
    return AppsFlyerDeeplinkTimeoutFeature().appsFlyerDeferredDeepLinkTimeout
  }

  // The media sources come as one comma-separated string.
  private object MediaSourcesMapper : (AppsFlyerSkipOnboardingSourceFeature) -> Array<String> {
    /**
     * Entries are not trimmed, so "a, b" gives ["a", " b"], and an empty string gives one empty
     * entry [""].
     */
    override fun invoke(it: AppsFlyerSkipOnboardingSourceFeature) =
        it.appsFlyerMediaSourcesToSkipOnboarding.split(",").toTypedArray()
  }

  private object DeferredDeepLinkTimeoutMapper : (AppsFlyerDeeplinkTimeoutFeature) -> Int {
    override fun invoke(it: AppsFlyerDeeplinkTimeoutFeature) =
        it.appsFlyerDeferredDeepLinkTimeout
  }
}
