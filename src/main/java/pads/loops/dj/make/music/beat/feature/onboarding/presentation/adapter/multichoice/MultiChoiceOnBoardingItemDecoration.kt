package pads.loops.dj.make.music.beat.feature.onboarding.presentation.adapter.multichoice

import ui.onboarding.packs.BottomMarginDecoration

/**
 * The bottom margin of the multi-choice lists under the name the onboarding host imports.
 */
typealias MultiChoiceOnBoardingItemDecoration = BottomMarginDecoration
