package app.levels.model

import events.PadEvent
import pads.loops.dj.make.music.beat.common.entity.PadsGroup

/**
 * With 12 per group, padNumber 26 gives group 2 and index 2; a group past PadsGroup.values()
 * throws. progressTicks is 768 minus the time since startTimeMks, so 100 after start gives 668.
 */
internal class PadsGroupItem(index: Int, val group: PadsGroup, val progressTicks: Int) : IndexedItem(index) {
    // Splits the event's pad number into a group and an index within that group.
    constructor(event: PadEvent, startTimeMks: Long, ticksPerPadsGroup: Int) : this(
        event.padNumber % ticksPerPadsGroup,
        PadsGroup.values()[event.padNumber / ticksPerPadsGroup],
        768 - (event.time - startTimeMks).toInt()
    )
}
