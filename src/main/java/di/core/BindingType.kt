package di.core

import org.kodein.di.h0_2
import org.kodein.di.i0_2

sealed class BindingType {
    abstract fun matches(other: h0_2<*>): Boolean

    // Matches the type itself and everything assignable to it
    data class Down(val type: h0_2<*>) : BindingType() {
        /**
         * Compared once at construction; if type equals i0_2.a(), every type matches.
         */
        private val isAnyType = type == i0_2.a()
        override fun matches(other: h0_2<*>): Boolean = isAnyType || type.b(other)
    }

    // Matches the type itself and everything it is assignable to
    data class Up(val type: h0_2<*>) : BindingType() {
        /**
         * Mirror of Down: the i0_2.a() shortcut tests other, not type.
         */
        override fun matches(other: h0_2<*>): Boolean = other == i0_2.a() || other.b(type)
    }
}
