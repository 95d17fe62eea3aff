package pads.loops.dj.make.music.beat.common.entity

/**
 * What the rewarded dialog shows: the pack it unlocks and the formatted price text.
 */
data class RewardedData(val pack: Pack, val priceText: String)
