/*
 * After waiting the given milliseconds, takes one value from the view model's start events subject
 * and pairs it after the captured loop state.
 */
package academy2

import io.reactivex.SingleSource
import io.reactivex.BackpressureStrategy
import io.reactivex.Single
import java.util.concurrent.TimeUnit

internal class UserTapStream(private val viewModel: LoopsAcademyViewModel,
    private val currentLoopState: IntArray) : (Long) -> SingleSource<out Pair<IntArray, IntArray>> {
  override fun invoke(timeForUserTapHandling: Long): SingleSource<out Pair<IntArray, IntArray>> {
    return Single.timer(timeForUserTapHandling, TimeUnit.MILLISECONDS)
        .flatMap {
          // The subject is subscribed only once the timer fires, so the value taken is one that
          // reaches it after the wait; LATEST keeps only the newest item when the consumer lags.
          viewModel.startEventsSubject.toFlowable(BackpressureStrategy.LATEST).firstOrError()
        }
        .map { currentLoopState to it }
  }
}
