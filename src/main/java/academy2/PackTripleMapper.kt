/*
 * Builds a triple of the captured Float, then the pair's pack and Int; the parameter named value
 * shadows the field, so the field is reached as this.value.
 */
package academy2

import pads.loops.dj.make.music.beat.common.entity.Pack

internal class PackTripleMapper(private val value: Float) :
    (Pair<Pack, Int>) -> Triple<Float, Pack, Int> {

  override fun invoke(value: Pair<Pack, Int>) = Triple(this.value, value.first, value.second)
}
