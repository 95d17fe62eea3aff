/*
 * Holds a global weakly keyed object set and a one-way initialized flag.
 */
package debugflags

import java.util.Collections
import java.util.WeakHashMap

object WeakObjectRegistry {

    var initialized: Boolean = false

    val registry = Collections.newSetFromMap<Any>(WeakHashMap())

    fun markInitialized() {
        initialized = true
    }
}
