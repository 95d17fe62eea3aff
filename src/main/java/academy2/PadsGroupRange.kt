package academy2

import kotlin.ranges.IntRange
import pads.loops.dj.make.music.beat.common.entity.PadsGroup

object PadsGroupRange : (PadsGroup) -> IntRange {
    // Each group covers six consecutive pad indices, ordered by the group's position.
    override fun invoke(group: PadsGroup): IntRange {
        // The third group (position 2) starts at 12, covering 12 until 18.
        val start = PadsGroup.values().indexOf(group) * 6
        return start until start + 6
    }
}
