/*
 * Lazily resolves a context's Kodein from that same context, passing it also as the source to
 * skip.
 */
package app.kodein

import android.content.Context
import org.kodein.di.Kodein
import kotlin.reflect.KProperty

class ContextKodeinDelegate : KodeinDelegate<Context> {
    override fun provideKodein(
        thisRef: Context,
        property: KProperty<*>?
    ): Lazy<Kodein> = lazy { KodeinContexts.kodeinFor(thisRef, thisRef) }
}
