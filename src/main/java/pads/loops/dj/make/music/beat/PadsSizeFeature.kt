package pads.loops.dj.make.music.beat

import annotations.JsonKey
import annotations.JsonOptional
import app.promos.Keyed
import pads.loops.dj.make.music.beat.common.entity.PadsSize

/**
 * The pads grid of the start-up sample pack (feature "pads_config"), 16 pads by default.
 */
class PadsSizeFeature(
    @field:JsonKey("size") @field:JsonOptional var size: PadsSize = PadsSize.GRID_16,
) : Keyed {

    override val key: String = FEATURE_KEY

    companion object {
        const val FEATURE_KEY = "pads_config"
    }
}
