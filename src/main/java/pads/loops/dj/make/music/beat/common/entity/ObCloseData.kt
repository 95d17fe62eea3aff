package pads.loops.dj.make.music.beat.common.entity

/**
 * The onboarding close settings: whether closing asks first, and the dialog's text and button text.
 */
data class ObCloseData(
    val enabled: Boolean,
    val text: String,
    val buttonText: String
)
