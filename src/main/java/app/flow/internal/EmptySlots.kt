/*
 * A shared zero-length continuation array, for when nothing needs resuming.
 */
package app.flow.internal

import kotlin.coroutines.Continuation

@JvmField
internal val emptyResumes: Array<Continuation<Unit>?> = arrayOfNulls(0)
