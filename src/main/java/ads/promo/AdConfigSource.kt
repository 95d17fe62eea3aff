/*
 * Supplies the ad configuration as a single-value Rx stream.
 */
package ads.promo

import io.reactivex.Single

interface AdConfigSource {

    fun getConfig(): Single<AdConfig>
}
