/*
 * Holds a pack title, an image URL string and a mutable selected flag.
 */
package app.onboarding

data class MultiChoiceOnBoardingPack(
    val title: String,
    val imageUrl: String,
    var selected: Boolean = false,
)
