package ui.handlers

import io.reactivex.Completable

/**
 * Saves the onboarding completion; executing the use case saves it.
 */
interface OnboardingCompletionAction : SaveOnBoardingShownUseCase {

    fun saveOnboardingCompletion(input: Unit): Completable

    override fun execute(input: Unit): Completable = saveOnboardingCompletion(input)
}
