package onboarding

import annotations.EnumAdapter
import com.dradario.custompromos.annotations.model.NamePolicy

/**
 * Which onboarding the splash opens on a first start (feature "on_boarding_type", key "type").
 */
@EnumAdapter(NamePolicy.IGNORE_CASE)
enum class OnBoardingType {
    MULTI_PAGE,
    MULTI_CHOICE
}
