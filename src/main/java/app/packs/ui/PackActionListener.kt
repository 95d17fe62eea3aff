/*
 * Callback contract for a pack being clicked or the view being dismissed.
 */
package app.packs.ui

import pads.loops.dj.make.music.beat.common.entity.Pack

interface PackActionListener {
    fun onPackClick(pack: Pack)

    fun onDismiss()
}
