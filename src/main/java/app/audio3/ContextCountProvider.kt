/*
 * Returns CountStore's count, calling CountStore.setup with the held Context before every read.
 */
package app.audio3

import android.content.Context
import count.CountStore

class ContextCountProvider(private val context: Context) : CountProvider {
    override fun getCount(): Int {
        CountStore.setup(context)
        return CountStore.count()
    }
}
