/*
 * Builds a notification promo by copying text from the creative at construction. Its title text
 * goes into title, its body text into imageUrl and its close-button text into body.
 */
package promo

import com.dradario.custompromos.promos.promo.PromoType
import creative.NotificationCreative

internal class NotificationPromoImpl(
    melroTecData: MelroTecData,
    creative: NotificationCreative
) : BasePromo(PromoType.NOTIFICATION, melroTecData), NotificationPromo {
    override val title = creative.titleText
    override val imageUrl = creative.bodyText
    override val body: String = creative.closeButtonText
}
