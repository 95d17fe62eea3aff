package channels

import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.Waiter
import kotlinx.coroutines.channels.ChannelSegment
import kotlinx.coroutines.internal.Segment

internal class SegmentedChannel<E : Any> : Waiter {

  /**
   * Must be assigned before invokeOnCancellation is called, or reading it throws
   * UninitializedPropertyAccessException.
   */
  lateinit var delegate: CancellableContinuationImpl<ChannelSegment<E>>

  override fun invokeOnCancellation(segment: Segment<*>, index: Int) {
    delegate.invokeOnCancellation(segment, index)
  }
}
