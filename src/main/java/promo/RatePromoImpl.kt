/*
 * Adds nothing to BasePromo except fixing the promo type to RATE_REQUEST_NATIVE.
 */
package promo

import com.dradario.custompromos.promos.promo.PromoType

internal class RatePromoImpl(
    melroTecData: MelroTecData
) : BasePromo(PromoType.RATE_REQUEST_NATIVE, melroTecData), RatePromo
