package pads.loops.dj.make.music.beat.common.entity

/**
 * One page of the multi-page onboarding: the texts of ObPage, the button text of the page (or the
 * feature-wide one) and the trial days shown in its price text.
 */
data class MultiPageObPage(
    val title: String,
    val description: String,
    val subTitle2: String,
    val switchText: String,
    val rawPriceText: String,
    val priceText: String,
    val policyText: String,
    val buttonText: String,
    val trialDefaultDays: Int
)
