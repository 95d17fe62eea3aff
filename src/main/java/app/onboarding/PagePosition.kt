package app.onboarding

/**
 * A page's place in the progress bar: first is the page's position, second the last position the
 * bar counts to.
 */
@Suppress("FunctionName")
fun PagePosition(position: Pair<Int, Int>): Pair<Int, Int> = position
