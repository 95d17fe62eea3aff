package app.onboarding

/**
 * selected is a constructor var, so toggling it changes equals and hashCode.
 */
data class MultiChoiceOnBoardingApp(
    val name: String,
    val iconResId: Int,
    var selected: Boolean = false,
) {

    /**
     * An app of the fixed apps page: its title and its cover drawable, not selected.
     */
    constructor(title: String, imageRes: Int) : this(name = title, iconResId = imageRes)
}
