/*
 * Promo config entry under key pack_exit_gift_popup that Gson fills from is_enabled and
 * gift_sample_pack. It says whether the exit gift popup is on and which sample pack it gives.
 */
package pads.loops.dj.make.music.beat.util.promo.config.exitgiftpopup.feature

import pads.loops.dj.make.music.beat.common.entity.SamplePack
import app.promos.Keyed as Feature
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class QuaviTiaGiftPopupFeature: Feature {
  @SerializedName("is_enabled")
  @Expose
  var isEnabled: Boolean = false

  @SerializedName("gift_sample_pack")
  @Expose
  var giftSamplePack: SamplePack = SamplePack("badboy")

  override val key: String = KEY

  companion object {
    const val KEY: String = "pack_exit_gift_popup"
  }
}
