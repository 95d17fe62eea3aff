package pads.loops.dj.make.music.beat.common.entity

/**
 * A click on a pack in a list, carrying the pack that was clicked.
 */
data class PackClickData(val pack: Pack)
