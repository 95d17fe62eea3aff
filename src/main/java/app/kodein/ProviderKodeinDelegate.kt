/*
 * Gets its context through a function, so the context is read only when the Kodein is first
 * needed.
 */
package app.kodein

import android.content.Context
import org.kodein.di.Kodein
import kotlin.reflect.KProperty

class ProviderKodeinDelegate(private val contextProvider: () -> Context) : KodeinDelegate<Any?> {
    override fun provideKodein(
        thisRef: Any?,
        property: KProperty<*>?
    ): Lazy<Kodein> = lazy {
        KodeinContexts.kodeinFor(thisRef, contextProvider())
    }
}
