/*
 * Holds three Gson-mapped settings, two switches that start false and a SamplePack, and reports
 * KEY as its Keyed key.
 */
package pads.loops.dj.make.music.beat.util.promo.config.exitgiftpopup.feature

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import app.promos.Keyed
import pads.loops.dj.make.music.beat.common.entity.SamplePack

class QuaviTiaPopupFeature : Keyed {
    companion object {
        const val KEY = "pack_exit_popup"
    }

    override val key  = KEY

    /**
     * The JSON name says default_pack_exit while the property says DefaultQuaviTia, so search by
     * the JSON name when matching config.
     */
    @SerializedName("is_academy_popup_on_default_pack_exit_enabled")
    @Expose
    var isAcademyPopupOnDefaultQuaviTiaEnabled = false

    @SerializedName("is_gift_popup_enabled")
    @Expose
    var isGiftPopupEnabled= false

    /**
     * Starts as a SamplePack built from "badboy" and keeps that value when the JSON does not set
     * it.
     */
    @SerializedName("gift_sample_pack")
    @Expose
    var giftSamplePack= SamplePack("badboy")
}
