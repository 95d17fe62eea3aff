/*
 * Defines the fixed set of type-specific ad events, each with a constant or derived name and a
 * non-null parameter map. The fail, show and start events for each ad type carry one parameter,
 * while the impression and request events read several fields from the Advt.
 */
package ad.events

import adtracking.NetworkNames
import ads.Advt
import analytics.AnalyticsEventName

/**
 * Narrows the interface's nullable params to non-null, so these events always send a map.
 */
internal sealed class UnifiedAdEvent(
    override val eventName: String,
    override val params: Map<String, String>
) : AdEvent {
    override fun toString(): String {
        return "UnifiedAdEvent(eventName='$eventName', params='$params')"
    }

    class InterstitialFailEvent(failureReason: String) : UnifiedAdEvent(
        "ad_interstitial_fail",
        mapOf("fail_reason" to failureReason)
    )

    class RewardedFailEvent(failureReason: String) : UnifiedAdEvent(
        "ad_rewarded_fail",
        mapOf("fail_reason" to failureReason)
    )

    class BannerFailEvent(failureReason: String) : UnifiedAdEvent(
        "ad_banner_fail",
        mapOf("fail_reason" to failureReason)
    )

    class BannerShowEvent(placement: String) : UnifiedAdEvent(
        "ad_banner_show",
        mapOf("placement" to placement)
    )

    class InterstitialShowEvent(placement: String) : UnifiedAdEvent(
        "ad_interstitial_show",
        mapOf("placement" to placement)
    )

    class RewardedShowEvent(placement: String) : UnifiedAdEvent(
        "ad_rewarded_show",
        mapOf("placement" to placement)
    )

    class InterstitialStartEvent(placement: String) : UnifiedAdEvent(
        "ad_interstitial_start",
        mapOf("placement" to placement)
    )

    class RewardedStartEvent(placement: String) : UnifiedAdEvent(
        "ad_rewarded_start",
        mapOf("placement" to placement)
    )

    /**
     * The name comes from the impression count via AnalyticsEventName, so the event name depends
     * on the milestone reached; the provider name is mapped through NetworkNames.
     */
    class ImpressionEvent(advt: Advt, impressionsCount: Int) : UnifiedAdEvent(
        AnalyticsEventName.getAdImpressionEventName(impressionsCount),
        mapOf(
            "ad_network" to NetworkNames.nameOf(advt.providerName),
            "ad_unit_id" to advt.id,
            "source" to advt.loadingSource.stringValue
        )
    )

    /**
     * Uses requestedSource, whereas ImpressionEvent reports loadingSource under the same source
     * key.
     */
    class AdRequestEvent(advt: Advt) : UnifiedAdEvent(
        "ad_request", mapOf(
            "ad_type" to advt.type.typeName,
            "source" to advt.requestedSource.stringValue
        )
    )
}
