package io

/**
 * Array look-ups used by the pads screens.
 */
object ArrayUtils {

    /** The position of [element] in [array], or -1 when it is absent. */
    fun <T> indexOf(array: Array<T>, element: T): Int = array.indexOf(element)

    /** Whether [value] is one of the [array]'s values. */
    fun contains(array: IntArray, value: Int): Boolean = array.contains(value)
}
