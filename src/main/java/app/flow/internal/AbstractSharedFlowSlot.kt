package app.flow.internal

import kotlin.coroutines.Continuation

/**
 * AbstractSharedFlow calls both methods while holding the flow's lock.
 */
internal abstract class AbstractSharedFlowSlot<F> {
    /**
     * Tries to allocate this slot for the given flow.
     * Returns `true` on success.
     */
    abstract fun tryAllocate(flow: F): Boolean

    /**
     * Frees this slot for the given flow.
     * Result is an array of continuations to resume.
     */
    abstract fun collectResumables(flow: F): Array<Continuation<Unit>?>
}
