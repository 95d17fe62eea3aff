package promo

import com.dradario.custompromos.promos.promo.PromoType
import creative.SystemAlertCreative

/**
 * Each label is taken from the creative once, when the promo is built.
 */
internal class SystemAlertPromoImpl(
    melroTecData: MelroTecData,
    creative: SystemAlertCreative
) : BasePromo(PromoType.SYSTEM_ALERT, melroTecData), SystemAlertPromo {
    override val title: String = creative.actionButtonText
    override val message: String = creative.titleText
    override val negativeButtonText = creative.bodyText
    override val positiveButtonText = creative.closeButtonText
}
