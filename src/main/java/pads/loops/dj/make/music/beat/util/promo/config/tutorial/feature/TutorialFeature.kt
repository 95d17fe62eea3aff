/*
 * Keyed config holding the tutorial's flag from the JSON field enabled. The flag is false by
 * default, and the key is tutorial.
 */
package pads.loops.dj.make.music.beat.util.promo.config.tutorial.feature

import app.promos.Keyed
import annotations.JsonKey

class TutorialFeature(
    @field:JsonKey("enabled") var isEnabled: Boolean = false
) : Keyed {

    override val key: String = FEATURE_KEY

    companion object {
        const val FEATURE_KEY = "tutorial"
    }
}
