/*
 * Holds the academy popup's settings, an on/off flag and a display mode mapped to JSON keys, under
 * one fixed feature key.
 */
package pads.loops.dj.make.music.beat.util.promo.config.academy.popup

import annotations.EnumAdapter
import annotations.JsonKey
import com.dradario.custompromos.annotations.model.NamePolicy
import app.promos.Keyed

/**
 * Defaults leave the popup disabled in FIRST_SESSION mode.
 */
data class AcademyPopupFeature(
    @JsonKey("enabled") var enabled: Boolean = false,
    @JsonKey("display_mode") var displayMode: DisplayMode = DisplayMode.FIRST_SESSION,
) : Keyed {

    /**
     * Declared in the body, so it stays out of the data class's equals, hashCode, toString and
     * copy.
     */
    override val key: String = FEATURE_KEY

    @EnumAdapter(NamePolicy.UNDERSCORES_TO_CAMELCASE)
    enum class DisplayMode {
        FIRST_SESSION,
        EACH_SESSION,
    }

    companion object {
        const val FEATURE_KEY = "academy_popup"
    }
}
