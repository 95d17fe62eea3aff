/*
 * Describes the onboarding close feature, an on/off switch with a text and a button label,
 * reported under a fixed key through Keyed.
 */
package pads.loops.dj.make.music.beat.util.promo.config.onboardingclose

import app.promos.Keyed
import annotations.JsonKey

class OnboardingCloseFeature(
    @JsonKey("enabled")
    var enabled: Boolean = false,
    @JsonKey("text")
    var text: String = "",
    @JsonKey("buttonText")
    var buttonText: String = ""
) : Keyed {

    companion object {
        const val FEATURE_KEY = "onboardingClose"
    }

    override val key: String = FEATURE_KEY
}
