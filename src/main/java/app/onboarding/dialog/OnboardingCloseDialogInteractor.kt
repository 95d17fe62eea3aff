package app.onboarding.dialog

import io.reactivex.Single
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.dialog.OnboardingCloseDialogContent

/**
 * The Boolean in the Single is the close confirmation for the given dialog content.
 */
interface OnboardingCloseDialogInteractor {

    fun confirmClose(content: OnboardingCloseDialogContent): Single<Boolean>
}
