package com.dradario.gdpr.promo

/**
 * The partners listed in the privacy settings, each with its privacy page: those that receive
 * advertising data and those that receive analytics data.
 */
class PrivacySettingsFeature(
    val advertisingPartners: List<Partner> = emptyList(),
    val analyticsPartners: List<Partner> = emptyList()
) {
    class Partner(val name: String, val privacyUrl: String)
}
