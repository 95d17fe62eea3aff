package academy2

import an.a0_2
import an.a_2
import an.w_2
import java.util.concurrent.TimeUnit

internal class UserTapStream(private val viewModel: LoopsAcademyViewModel,
    private val currentLoopState: IntArray) : (Long) -> a0_2<out Pair<IntArray, IntArray>> {
  override fun invoke(timeForUserTapHandling: Long): a0_2<out Pair<IntArray, IntArray>> {
    // timeForUserTapHandling is read in milliseconds; each pair holds currentLoopState first and
    // the received value second.
    return w_2.K(timeForUserTapHandling, TimeUnit.MILLISECONDS)
        .p {
          viewModel.startEventsSubject.D0(a_2.LATEST).E()
        }
        .y { currentLoopState to it }
  }
}
