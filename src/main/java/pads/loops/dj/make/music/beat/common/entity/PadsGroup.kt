package pads.loops.dj.make.music.beat.common.entity

/**
 * The four pad groups of a pack, one loop column each. The order is the column order: BEAT is
 * column 1, SYNTH column 4.
 */
enum class PadsGroup {
    BEAT,
    BASS,
    LEAD,
    SYNTH
}
