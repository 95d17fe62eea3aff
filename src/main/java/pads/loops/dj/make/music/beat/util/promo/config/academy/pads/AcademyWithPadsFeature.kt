/*
 * Holds one Gson-mapped switch, read from the JSON field "enabled", and reports KEY as its Keyed
 * key.
 */
package pads.loops.dj.make.music.beat.util.promo.config.academy.pads

import com.google.gson.annotations.SerializedName
import app.promos.Keyed

class AcademyWithPadsFeature(
    @SerializedName("enabled")
    var enabled: Boolean = false,
) : Keyed {

    companion object {
        const val KEY = "academy_with_pads"
    }

    override val key  = KEY
}
