/*
 * After waiting the given milliseconds, takes the first value from the MIDI player's pulses and
 * pairs the captured loop state first with it second. If pulses completes without a value, the
 * Single fails with NoSuchElementException.
 */
package academy2

import io.reactivex.SingleSource
import io.reactivex.Single
import java.util.concurrent.TimeUnit

internal class LoopTapStream(private val viewModel: LoopsAcademyViewModel,
    private val currentLoopState: IntArray) : (Long) -> SingleSource<out Pair<IntArray, IntArray>> {
  override fun invoke(timeForLoopTap: Long): SingleSource<out Pair<IntArray, IntArray>> {
    return Single.timer(timeForLoopTap, TimeUnit.MILLISECONDS).flatMap {
      viewModel.midiPlayer
          .pulses()
          .firstOrError()
    }.map { currentLoopState to it }
  }
}
