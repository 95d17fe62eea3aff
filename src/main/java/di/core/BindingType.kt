package di.core

import org.kodein.di.AnyToken
import org.kodein.di.TypeToken

sealed class BindingType {
    abstract fun matches(other: TypeToken<*>): Boolean

    // Matches the type itself and everything assignable to it
    data class Down(val type: TypeToken<*>) : BindingType() {
        /**
         * Compared once at construction; if type equals AnyToken, every type matches.
         */
        private val isAnyType = type == AnyToken
        override fun matches(other: TypeToken<*>): Boolean = isAnyType || type.isAssignableFrom(other)
    }

    // Matches the type itself and everything it is assignable to
    data class Up(val type: TypeToken<*>) : BindingType() {
        /**
         * Mirror of Down: the AnyToken shortcut tests other, not type.
         */
        override fun matches(other: TypeToken<*>): Boolean = other == AnyToken || other.isAssignableFrom(type)
    }
}
