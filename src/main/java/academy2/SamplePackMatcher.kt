/*
 * Predicate that is true when a pack's sample pack value equals the given string exactly.
 */
package academy2

import pads.loops.dj.make.music.beat.common.entity.Pack

internal class SamplePackMatcher(private val samplePack: String) : (Pack) -> Boolean {

  override fun invoke(it: Pack): Boolean {
    return samplePack == it.samplePack.value
  }
}
