/*
 * Holds per-page choice state: a selection flag and the chosen item strings.
 */
package app.onboarding

data class PageChoiceData(
    val pageIndex: Int,
    val isSomeItemSelected: Boolean,
    val selectedItems: List<String> = emptyList(),
)
