/*
 * Extracts a pack's bpm, for use as a mapping function.
 */
package academy2

import pads.loops.dj.make.music.beat.common.entity.Pack

internal object PackBpmMapper : (Pack) -> Int {

  override fun invoke(it: Pack): Int {
    return it.bpm
  }
}
