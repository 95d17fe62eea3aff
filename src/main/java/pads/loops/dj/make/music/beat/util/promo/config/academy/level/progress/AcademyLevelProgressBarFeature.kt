/*
 * Holds one is_enabled flag, false by default, and reports KEY through Keyed.
 */
package pads.loops.dj.make.music.beat.util.promo.config.academy.level.progress

import app.promos.Keyed
import annotations.JsonKey

class AcademyLevelProgressBarFeature: Keyed {

    companion object {
        const val KEY = "academy_level_progress_bar"
    }

    /**
     * This is a getter, so the key is not stored in each instance.
     */
    override val key: String
        get() = KEY

    @JsonKey("is_enabled")
    var isEnabled: Boolean = false

}
