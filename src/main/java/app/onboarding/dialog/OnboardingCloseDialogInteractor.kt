package app.onboarding.dialog

import an.w_2
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.dialog.OnboardingCloseDialogContent

/**
 * The Boolean in the w_2 is the close confirmation for the given dialog content.
 */
interface OnboardingCloseDialogInteractor {

    fun confirmClose(content: OnboardingCloseDialogContent): w_2<Boolean>
}
