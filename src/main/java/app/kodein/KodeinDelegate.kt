/*
 * Contract for giving an owner a lazily resolved Kodein for a property.
 */
package app.kodein

import org.kodein.di.Kodein
import kotlin.reflect.KProperty

interface KodeinDelegate<T> {
    fun provideKodein(thisRef: T, property: KProperty<*>?): Lazy<Kodein>
}
