/*
 * Holds an is_enabled flag and a level, starting at false and 1, and reports KEY through Keyed.
 */
package pads.loops.dj.make.music.beat.util.promo.config.academy.hint

import app.promos.Keyed
import annotations.JsonKey
import annotations.JsonOptional

class FingerHintForFirstAcademyLoopFeature : Keyed {

    companion object {
        const val KEY = "finger_hint_for_the_first_academy_loop"
    }

    override val key: String = KEY

    /**
     * Unlike level, this field is not marked optional.
     */
    @JsonKey("is_enabled")
    var isEnabled: Boolean = false

    @JsonKey("level")
    @JsonOptional
    var level = 1


}
