/*
 * Holds an is_enabled flag and a type string, with only type marked optional, and reports KEY
 * through Keyed.
 */
package pads.loops.dj.make.music.beat.util.promo.config.academy.loops

import app.promos.Keyed
import annotations.JsonKey
import annotations.JsonOptional

class LoopTapAnimationFeature : Keyed {

    companion object {
        const val KEY = "loop_tap_animation"
    }

    override val key: String = KEY

    @JsonKey("is_enabled")
    var isEnabled = false

    @JsonKey("type")
    @JsonOptional
    var type = ""

}
