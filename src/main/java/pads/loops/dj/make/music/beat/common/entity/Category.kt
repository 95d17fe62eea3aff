package pads.loops.dj.make.music.beat.common.entity

/**
 * A named list of packs, in the order they are shown.
 */
data class Category(val name: String, val packs: List<Pack>)
