package promo.config

import config.MelroTec

/** What an interstitial promo hands the ad manager: the id it loads and shows the ad under. */
class InterstitialPromoConfig(val id: String) {

    companion object {
        /** The placement the promo shows at, else its campaign slug. */
        fun from(melroTec: MelroTec): InterstitialPromoConfig =
            InterstitialPromoConfig(melroTec.params()["placement_slug"] ?: melroTec.campaignSlug)
    }
}
