package ob

import app.consent.PrivacyItem
import app.consent.PrivacyParams
import com.dradario.gdpr.promo.PrivacySettingsFeature

/**
 * The feature's partners as the consent dialog's links, in the feature's order.
 */
object PrivacyParamsMapper {

    fun map(feature: PrivacySettingsFeature): PrivacyParams = PrivacyParams(
        advtLinks = feature.advertisingPartners.map { PrivacyItem(it.name, it.privacyUrl) },
        analyticsLinks = feature.analyticsPartners.map { PrivacyItem(it.name, it.privacyUrl) }
    )
}
