/*
 * Adds nothing to BasePromo except fixing the promo type to PUSH_REQUEST_NATIVE.
 */
package promo

import com.dradario.custompromos.promos.promo.PromoType

internal class PushRequestPromoImpl(
    melroTecData: MelroTecData
) : BasePromo(PromoType.PUSH_REQUEST_NATIVE, melroTecData),
    PushRequestPromo
