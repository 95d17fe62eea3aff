/*
 * Builds a system alert promo by copying from the creative once, at construction. Its title and
 * body text become the title and message, its close-button text the negative button and its
 * action-button text the positive button.
 */
package promo

import com.dradario.custompromos.promos.promo.PromoType
import creative.SystemAlertCreative

internal class SystemAlertPromoImpl(
    melroTecData: MelroTecData,
    creative: SystemAlertCreative
) : BasePromo(PromoType.SYSTEM_ALERT, melroTecData), SystemAlertPromo {
    override val title: String = creative.titleText
    override val message: String = creative.bodyText
    override val negativeButtonText = creative.closeButtonText
    override val positiveButtonText = creative.actionButtonText
}
