package pads.loops.dj.make.music.beat.feature.onboarding.presentation.dialog

/**
 * What the onboarding close dialog shows: its message and its button text.
 */
data class OnboardingCloseDialogContent(
    val text: String,
    val buttonText: String
)
