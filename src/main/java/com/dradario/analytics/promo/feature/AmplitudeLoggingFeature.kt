package com.dradario.analytics.promo.feature

import annotations.JsonKey
import app.promos.Keyed

/**
 * Whether Amplitude logs (feature "amplitude_logging"); on unless the config turns it off.
 */
class AmplitudeLoggingFeature(
    @JsonKey("isLoggingEnabled") var isLoggingEnabled: Boolean = true,
) : Keyed {

    override val key: String = KEY

    companion object {
        const val KEY = "amplitude_logging"
    }
}
