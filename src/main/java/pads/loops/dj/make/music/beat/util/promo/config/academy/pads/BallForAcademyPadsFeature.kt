/*
 * Holds one Gson-mapped switch, read from JSON "is_enabled" and false unless set, and reports KEY
 * as its Keyed key.
 */
package pads.loops.dj.make.music.beat.util.promo.config.academy.pads

import com.google.gson.annotations.SerializedName
import app.promos.Keyed

class BallForAcademyPadsFeature : Keyed {

    companion object {
        const val KEY = "ball_for_academy_pads"
    }

    override val key  = KEY

    @SerializedName("is_enabled")
    var isEnabled = false
}
