/*
 * Single-method hook that PackAdapter passes to each PackViewHolder.
 */
package app.packs.ui

interface RefreshCallback {
    fun refresh()
}
