package pads.loops.dj.make.music.beat.util.promo.config.multisubscription.feature

import annotations.JsonKey
import app.promos.Keyed

/**
 * Config feature that controls the multi-subscription banner.
 *
 * JSON example:
 * ```
 * "multi_subscription_banner": {
 *   "is_enabled": true
 * }
 * ```
 */
class MultiSubscriptionBannerFeature : Keyed {

    @JsonKey("is_enabled")
    var isEnabled: Boolean = false

    override val key: String = KEY

    companion object {
        /**
         * Matches the JSON object name above. Every instance's key returns this constant.
         */
        const val KEY: String = "multi_subscription_banner"
    }
}
