package academy2

import an.a0_2
import an.w_2
import java.util.concurrent.TimeUnit

internal class LoopTapStream(private val viewModel: LoopsAcademyViewModel,
    private val currentLoopState: IntArray) : (Long) -> a0_2<out Pair<IntArray, IntArray>> {
  override fun invoke(timeForLoopTap: Long): a0_2<out Pair<IntArray, IntArray>> {
    // The delay is read in milliseconds; the last lambda pairs currentLoopState first with each
    // value.
    return w_2.K(timeForLoopTap, TimeUnit.MILLISECONDS).p {
      viewModel.midiPlayer
          .pulses()
          .E()
    }.y { currentLoopState to it }
  }
}
