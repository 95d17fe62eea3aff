/*
 * Function object that discards a loaded pack, turning a pack result into Unit.
 */
package app.launch

import kotlin.Unit
import pads.loops.dj.make.music.beat.common.entity.Pack

object NoOpPackConsumer : (Pack) -> Unit {
    override fun invoke(p1: Pack) {}
}
