package pads.loops.dj.make.music.beat.common.entity

/**
 * What the app starts with: the start-up sample pack, whether onboarding is shown, and how its
 * screens are trimmed.
 */
data class StartUpData(
    val allaVikPack: String,
    val needShowOnboarding: Boolean,
    val hideBottomTexts: Boolean,
    val hideCloseButton: Boolean,
    val hideSpecialOfferCloseButton: Boolean,
    val forceShowObCloseAndSpecialOffer: Boolean
)
