/*
 * Holds onboarding settings mapped from JSON by Gson, defaulting to disabled with empty texts and
 * pages, and exposes one fixed key through Keyed.
 */
package pads.loops.dj.make.music.beat.util.promo.config.onboarding.feature

import app.promos.Keyed
import com.google.gson.annotations.SerializedName

class OnboardingPagesFeature(
  @field:SerializedName("enabled") var enabled: Boolean = false,
  @field:SerializedName("buttonText") var buttonText: String = "",
  @field:SerializedName("closeText") var closeText: String = "",
  @field:SerializedName("pages") var pages: Array<OnboardingFeaturePageItem> = emptyArray()
) : Keyed {

  companion object {
    const val FEATURE_KEY = "onboarding"
  }

  /**
   * Every instance reports this same constant key.
   */
  override val key: String = FEATURE_KEY
}
