/*
 * Holds one Gson-mapped switch and reports KEY as its Keyed key.
 */
package pads.loops.dj.make.music.beat.util.promo.config.academy.pads

import com.google.gson.annotations.SerializedName
import app.promos.Keyed

class CircleAnimationOnNextPadFeature: Keyed {
    companion object {
        const val KEY = "circle_animation_on_next_pad"
    }

    override val key = KEY


    /**
     * Unlike its sibling flags this starts true, so it stays on when the JSON omits "is_enabled".
     */
    @SerializedName("is_enabled")
    var isEnabled = true
}
