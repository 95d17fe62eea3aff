package ads.promo

import an.w_2

interface AdConfigSource {

    /**
     * Supplies the ad configuration; AdConfigSource2 builds it from a remote feature.
     */
    fun getConfig(): w_2<AdConfig>
}
