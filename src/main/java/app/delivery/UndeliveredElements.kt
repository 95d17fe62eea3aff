/*
 * Runs handlers for elements that could not be delivered and turns a throwing handler into an
 * UndeliveredElementException. createUndeliveredHandler returns a lambda that ignores its
 * Throwable and calls reportUndelivered. reportUndelivered passes any resulting exception to the
 * coroutine exception handling of the given context.
 */
package app.delivery

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException

internal fun <E> createUndeliveredHandler(
    onUndelivered: (E) -> Unit, element: E, context: CoroutineContext
): (Throwable) -> Unit {
    return { _ -> reportUndelivered(onUndelivered, element, context) }
}

@OptIn(InternalCoroutinesApi::class)
internal fun <E> reportUndelivered(onUndelivered: (E) -> Unit, element: E, context: CoroutineContext) {
    val ex = callOnUndelivered(onUndelivered, element, null)
    if (ex != null) handleCoroutineException(context, ex)
}

/**
 * Runs [onUndelivered] for [element]. A failure is wrapped in a new exception, or added as suppressed
 * to [undeliveredElementException] when one is already present.
 */
internal fun <E> callOnUndelivered(
    onUndelivered: (E) -> Unit, element: E, undeliveredElementException: UndeliveredElementException? = null
): UndeliveredElementException? {
    try {
        onUndelivered.invoke(element)
    } catch (t: Throwable) {
        return when {
            // If the earlier exception was caused by this same throwable, a new wrapper is made
            // instead of adding that throwable to it again as suppressed.
            undeliveredElementException == null || undeliveredElementException.cause === t -> UndeliveredElementException(
                "Exception in undelivered element handler for $element", t
            )

            else -> undeliveredElementException.apply { addSuppressed(t) }
        }
    }
    // If the handler succeeds, the given exception is returned unchanged, including null.
    return undeliveredElementException
}
