package pads.loops.dj.make.music.beat.util.promo.config.academy.popup

import annotation.ConfigEnum
import annotation.ConfigField
import annotation.ConfigName
import com.dradario.custompromos.annotations.model.NamePolicy
import feature.Feature

/**
 * Defaults leave the popup disabled, with FIRST_SESSION as its display mode.
 */
data class AcademyPopupFeature(
    @ConfigName("enabled") @ConfigField var enabled: Boolean = false,
    @ConfigName("display_mode") @ConfigField var displayMode: DisplayMode = DisplayMode.FIRST_SESSION,
) : Feature {

    /**
     * Every instance shares FEATURE_KEY as its key, whatever its field values.
     */
    override val key: String = FEATURE_KEY

    @ConfigEnum(NamePolicy.UNDERSCORES_TO_CAMELCASE)
    enum class DisplayMode {
        FIRST_SESSION,
        EACH_SESSION,
    }

    companion object {
        const val FEATURE_KEY = "academy_popup"
    }
}
