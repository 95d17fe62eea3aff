package app.onboarding5

import an.w_2
import app.onboarding.dialog.OnboardingCloseDialogInteractor
import onboarding.close.OnboardingCloseDataProvider
import pads.loops.dj.make.music.beat.feature.onboarding.presentation.dialog.OnboardingCloseDialogContent
import ui.handlers.Handler2

/**
 * Shows the onboarding close dialog built from the onboarding close data.
 */
class ShowOnboardingCloseDialogUseCase(
    private val onboardingCloseDialogDisplayer: OnboardingCloseDialogInteractor,
    private val onboardingCloseDataProvider: OnboardingCloseDataProvider
) : Handler2<Unit, w_2<Boolean>> {

    override fun handle(input: Unit) = execute(input)

    fun execute(input: Unit): w_2<Boolean> {
        // The dialog content takes only text and buttonText from the close data.
        return onboardingCloseDataProvider.getOnboardingClose().p { data ->
            val dialogContent = OnboardingCloseDialogContent(
                text = data.text,
                buttonText = data.buttonText
            )
            // The value produced by confirmClose becomes the result of this use case.
            onboardingCloseDialogDisplayer.confirmClose(dialogContent)
        }
    }
}
