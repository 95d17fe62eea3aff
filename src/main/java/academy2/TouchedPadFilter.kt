/*
 * Keeps only pad touches whose state is TOUCHED and rejects every other state.
 */
package academy2

import app.loop.PadState
import app.loop.PadTouch

internal object TouchedPadFilter : (PadTouch) -> Boolean {

  override fun invoke(touch: PadTouch): Boolean {
    return touch.state == PadState.TOUCHED
  }
}
