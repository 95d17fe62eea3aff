package academy2

import app.loop.Loop
import app.loops.state.LoopState

/** Return the index of the loop which will be played next, otherwise the loop which plays now. */
internal object FirstActiveLoopIndex : (LoopState) -> Int {

  override fun invoke(state: LoopState): Int {
    val next = state.loops.indexOfFirst(Loop::isNext)
    // Falls back to the playing loop only when no loop is next; -1 when neither exists.
    return when (next) {
      -1 -> state.loops.indexOfFirst(Loop::isPlaying)
      else -> next
    }
  }
}
