/*
 * Builds a banner promo from shared campaign data. It takes its URL from the creative's banner
 * image and its timeout from the caller.
 */
package promo

import com.dradario.custompromos.promos.promo.PromoType
import creative.BannerCreative

internal class BannerPromoImpl(
    melroTecData: MelroTecData,
    creative: BannerCreative,
    override val loadTimeoutSeconds: Int
) : BasePromo(PromoType.BANNER, melroTecData), BannerPromo {
    override val creativeUrl: String = creative.bannerImageUrl
}
