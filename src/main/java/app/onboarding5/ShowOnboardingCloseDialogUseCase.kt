/*
 * Loads the onboarding close data, copies its text and button text into dialog content, and
 * returns the interactor's confirmation result.
 */
package app.onboarding5

import io.reactivex.Single
import app.onboarding.dialog.OnboardingCloseDialogInteractor
import onboarding.close.OnboardingCloseSource
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.dialog.OnboardingCloseDialogContent
import ui.handlers.Handler2

/**
 * Shows the onboarding close dialog built from the onboarding close data.
 */
class ShowOnboardingCloseDialogUseCase(
    private val onboardingCloseDialogDisplayer: OnboardingCloseDialogInteractor,
    private val onboardingCloseDataProvider: OnboardingCloseSource
) : Handler2<Unit, Single<Boolean>> {

    override fun handle(input: Unit) = execute(input)

    override fun execute(input: Unit): Single<Boolean> {
        // The dialog is requested only after the close data arrives. If loading fails,
        // confirmClose is never called and the error reaches the subscriber.
        return onboardingCloseDataProvider.onboardingClose.flatMap { data ->
            val dialogContent = OnboardingCloseDialogContent(
                text = data.text,
                buttonText = data.buttonText
            )
            onboardingCloseDialogDisplayer.confirmClose(dialogContent)
        }
    }
}
