/*
 * Holds one is_enabled flag, false by default, and reports the constant KEY through Keyed as its
 * key.
 */
package pads.loops.dj.make.music.beat.util.promo.config.academy.hint

import app.promos.Keyed
import annotations.JsonKey

class FingerHintForTheFirstPadFeature : Keyed {

    companion object {
        const val KEY = "finger_hint_for_the_first_academy_pad"
    }

    override val key: String = KEY

    @JsonKey("is_enabled")
    var isEnabled: Boolean = false

}
