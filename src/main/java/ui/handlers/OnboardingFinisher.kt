package ui.handlers

/**
 * Ends the onboarding: stops watching the app's lifecycle and schedules the "you left onboarding"
 * notification when one is due.
 */
interface OnboardingFinisher : CompletableUseCase
