/*
 * Keeps one shared checked-state array for drawable state queries.
 */
package app.ui.state

object DrawableStates {
    private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)

    fun getCheckedStateSet(): IntArray {
        return CHECKED_STATE_SET
    }
}
