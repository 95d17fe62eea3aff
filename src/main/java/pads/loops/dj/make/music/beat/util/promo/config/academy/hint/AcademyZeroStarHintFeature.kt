/*
 * Carries one enabled flag, off by default, and reports FEATURE_KEY through Keyed.
 */
package pads.loops.dj.make.music.beat.util.promo.config.academy.hint

import app.promos.Keyed
import annotations.JsonKey
import annotations.JsonOptional

data class AcademyZeroStarHintFeature(
    @JsonKey("enabled")
    @JsonOptional
    var enabled: Boolean = false
) : Keyed {

    companion object {
        const val FEATURE_KEY = "academy_zero_star_hint"
    }

    /**
     * Declared in the body rather than the constructor, so the data class's equals, hashCode and
     * copy ignore it.
     */
    override val key: String = FEATURE_KEY
}
