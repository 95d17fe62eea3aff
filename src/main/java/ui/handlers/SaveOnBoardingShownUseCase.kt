package ui.handlers

/**
 * Stores that the onboarding has been shown for this app version; completes once it is stored.
 */
interface SaveOnBoardingShownUseCase : CompletableUseCase

/**
 * The same use case under the spelling some view models import.
 */
typealias SaveOnboardingShownUseCase = SaveOnBoardingShownUseCase
