/*
 * Maps each pad grid size to a group size equal to the pad count divided by four, so GRID_24 gives
 * 6.
 */
package app.startup2

import pads.loops.dj.make.music.beat.common.entity.PadsSize
import ui.handlers.GetPadsGroupSizeUseCase

class PadsSizeStepMapper : GetPadsGroupSizeUseCase {
    override fun handle(input: PadsSize): Int = when (input) {
        PadsSize.GRID_16 -> 4
        PadsSize.GRID_24 -> 6
        PadsSize.GRID_32 -> 8
    }
}
