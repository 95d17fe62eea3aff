/*
 * Holds one is_enabled flag, false by default, and reports the constant KEY through Keyed.
 */
package pads.loops.dj.make.music.beat.util.promo.config.academy.loops

import app.promos.Keyed
import annotations.JsonKey

class StartUpPackAcademyWithoutLoopsFeature : Keyed {

    companion object {
        const val KEY = "start_up_pack_academy_without_loops"
    }

    override val key: String = KEY

    @JsonKey("is_enabled")
    var isEnabled = false
}
