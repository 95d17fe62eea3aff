package app.flow.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

@Suppress("UNCHECKED_CAST")
internal abstract class AbstractSharedFlow<S : AbstractSharedFlowSlot<*>> {

    protected var slots: Array<S?>? = null
    protected var nCollectors = 0
    protected var index = 0

    protected abstract fun createSlot(): S

    protected abstract fun createSlotArray(size: Int): Array<S?>

    /**
     * The array starts with 2 slots and doubles when every slot is taken, for example 2, 4, 8.
     */
    protected fun allocateSlot(): S {
        return synchronized(this) {
            var curSlots = slots // read current reference to slots array (may be null)
            if (curSlots == null) {
                // Create new slots array
                curSlots = createSlotArray(2)
                slots = curSlots
            } else if (nCollectors >= curSlots.size) {
                // Grow slots array as needed
                curSlots = curSlots.copyOf(curSlots.size * 2)
                slots = curSlots
            }
            // Allocate the slot, re-using previously allocated slots
            var i = index
            var slot: S
            // The search starts at index and wraps to 0. It ends only when tryAllocate succeeds.
            do {
                // Lazily create new slot if not found
                slot = curSlots[i] ?: createSlot().also { curSlots[i] = it }
                i++
                if (i >= curSlots.size) i = 0
                // Try to allocate it
            } while (!(slot as AbstractSharedFlowSlot<Any>).tryAllocate(this))
            // The next allocation starts searching just after the slot taken here.
            index = i
            nCollectors++
            slot
        }
    }

    protected fun freeSlot(slot: S) {
        val resumes: Array<Continuation<Unit>?>
        synchronized(this) {
            nCollectors--
            if (nCollectors == 0) index = 0
            // Free the slot
            resumes = (slot as AbstractSharedFlowSlot<Any>).collectResumables(this)
        }
        // Resume outside of lock
        for (cont in resumes) cont?.resume(Unit)
    }
}
