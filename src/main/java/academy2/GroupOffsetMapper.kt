package academy2

import app.loop.PadTouch
import pads.loops.dj.make.music.beat.common.entity.PadsGroup

internal class GroupOffsetMapper(private val group: PadsGroup) : (PadTouch) -> Int {

  override fun invoke(touch: PadTouch): Int {
    // This is the group's position in declaration order, so for the second group pad 2 maps to 8.
    val index = PadsGroup.values().indexOf(group)
    // Pads of earlier groups come first, six per group.
    return touch.index + index * 6
  }
}
