package pads.loops.dj.make.music.beat.common.entity

/**
 * A click on a pack in a pack list.
 */
data class PackClickData(val pack: Pack)
