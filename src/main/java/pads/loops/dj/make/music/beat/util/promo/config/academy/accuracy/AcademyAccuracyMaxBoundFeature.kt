/*
 * Holds three Long settings for academy accuracy, each tagged with a JSON key and marked optional,
 * with starting values of 50, 100 and 300, and reports the constant KEY through Keyed.
 */
package pads.loops.dj.make.music.beat.util.promo.config.academy.accuracy

import app.promos.Keyed
import annotations.JsonKey
import annotations.JsonOptional

class AcademyAccuracyMaxBoundFeature : Keyed {

    companion object {
        const val KEY = "academy_accuracy_max_bound"
    }

    override val key: String = KEY

    @JsonKey("pads_max_bound_in_ticks")
    @JsonOptional
    var padsMaxBoundInTicks = 50L

    @JsonKey("time_for_loop_tap_in_ms")
    @JsonOptional
    var timeForLoopTapInMs = 100L

    @JsonKey("time_for_user_loop_tap_handling_in_ms")
    @JsonOptional
    var timeForUserLoopTapHandlingInMs = 300L

}
