package channels

import hp.n_2
import hp.w2_2
import app.delivery.d0_2

internal class SegmentedChannel<E : Any> : w2_2 {

  /**
   * Must be assigned before b is called, or reading it throws
   * UninitializedPropertyAccessException.
   */
  lateinit var delegate: n_2<ChannelSegment<E>>

  override fun b(segment: d0_2<*>, index: Int) {
    delegate.b(segment, index)
  }
}
