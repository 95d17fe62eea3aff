package pads.loops.dj.make.music.beat.util.promo.config.academy.hint

import remote.config.feature.Feature
import remote.config.feature.annotations.Expose
import remote.config.feature.annotations.SerializedName

class AcademyLevelFingerHintFeature : Feature {

  companion object {
    /**
     * Remote config key for this feature; key below returns it.
     */
    const val KEY = "academy_level_finger_hint"
  }

  override val key: String = KEY
  
  @SerializedName("is_enabled")
  var isEnabled = false

  /**
   * Stays 1 until remote config sets a level.
   */
  @SerializedName("level")
  @Expose
  var level: Int = 1
}
