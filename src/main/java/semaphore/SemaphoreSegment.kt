/*
 * Holds a fixed-size block of semaphore slots in a chain of kotlinx.coroutines segments and
 * replaces cancelled waiters with a marker.
 */
package semaphore

import kotlinx.coroutines.internal.Segment
import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext

class SemaphoreSegment(id: Long, prev: SemaphoreSegment?, pointers: Int) :
    Segment<SemaphoreSegment>(id, prev, pointers) {
    /**
     * Its length and maxSlots both come from SemaphoreDefaults.segmentSize(), so the two agree.
     */
    val slots: AtomicReferenceArray<Any?> = AtomicReferenceArray(SemaphoreDefaults.segmentSize())

    override val maxSlots: Int get() = SemaphoreDefaults.segmentSize()

    // Marks the slot as cancelled so the segment can release it.
    override fun onCancellation(index: Int, cause: Throwable?, context: CoroutineContext) {
        slots.set(index, SemaphoreDefaults.cancelledSymbol())
        onSlotCleaned()
    }

    override fun toString(): String = "SemaphoreSegment[id=${id}, hashCode=${hashCode()}]"
}
