/*
 * Builds an HTML promo from shared campaign data. It takes its content URL from the creative's
 * htmlUrl and its load timeout from the caller.
 */
package promo

import app.banner.ConfigCache
import com.dradario.custompromos.promos.promo.PromoType
import creative.HtmlCreative

internal class HtmlPromoImpl(
    melroTecData: MelroTecData,
    creative: HtmlCreative,
    override val loadTimeoutSeconds: Int,
    private val cache: ConfigCache
) : BasePromo(PromoType.HTML, melroTecData), HtmlPromo {
    override val contentUrl: String = creative.htmlUrl
}
