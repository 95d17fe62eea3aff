/*
 * Loop list snapshot. hasPlaying is computed once at construction, and play returns this state
 * unless overridden.
 */
package app.loops.state

import app.loop.Loop as LoopItem

abstract class LoopState(val loops: List<LoopItem>) {

    val hasPlaying: Boolean = loops.any { it.isPlaying }

    abstract fun toggle(loopNumber: Int): LoopState

    open fun play(loopNumber: Int): LoopState = this
}
