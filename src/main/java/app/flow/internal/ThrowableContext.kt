/*
 * A coroutine context that delegates to another context and carries a Throwable.
 */
package app.flow.internal

import kotlin.coroutines.CoroutineContext

internal class ThrowableContext(val error: Throwable, originalContext: CoroutineContext) : CoroutineContext by originalContext
