package pads.loops.dj.make.music.beat.common.entity

/**
 * Onboarding-wide settings: whether it is shown, the default button title and the close text.
 */
data class ObData(
    val enabled: Boolean,
    val buttonTitle: String,
    val closeText: String
)
