package app.onboarding

/**
 * selected is a constructor var, so toggling it changes equals and hashCode.
 */
data class MultiChoiceOnBoardingApp(
    val name: String,
    val iconResId: Int,
    var selected: Boolean = false,
)
