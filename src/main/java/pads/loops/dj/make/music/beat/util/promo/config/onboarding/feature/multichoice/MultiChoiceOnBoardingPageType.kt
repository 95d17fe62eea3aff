/*
 * Lists the page kinds that both the onboarding pages and the paywall page can declare.
 */
package pads.loops.dj.make.music.beat.util.promo.config.onboarding.feature.multichoice

import annotations.EnumAdapter
import com.dradario.custompromos.annotations.model.NamePolicy

@EnumAdapter(NamePolicy.IGNORE_CASE)
enum class MultiChoiceOnBoardingPageType {
    START,
    GENRES,
    LEVEL,
    PACKS,
    APPS,
    PERSONALIZING,
    TRIAL_GUIDE,
    PAYWALL
}
