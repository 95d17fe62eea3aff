/*
 * Callback that is told whether content should be unlocked (true) or not.
 */
package app.events

interface UnlockListener {
    fun onContentUnlockChanged(shouldUnlockContent: Boolean)
}
