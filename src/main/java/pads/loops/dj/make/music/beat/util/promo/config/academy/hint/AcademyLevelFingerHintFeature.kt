/*
 * Promo config entry under key academy_level_finger_hint that Gson fills from is_enabled and
 * level. Fields missing from the data keep their defaults: off, and level 1.
 */
package pads.loops.dj.make.music.beat.util.promo.config.academy.hint

import app.promos.Keyed as Feature
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AcademyLevelFingerHintFeature : Feature {

  companion object {
    const val KEY = "academy_level_finger_hint"
  }

  override val key: String = KEY
  
  @SerializedName("is_enabled")
  var isEnabled = false

  @SerializedName("level")
  @Expose
  var level: Int = 1
}
