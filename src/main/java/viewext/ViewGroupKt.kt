/*
 * Gets a ViewGroup child by index, throwing with the index and size when it is absent.
 */
package viewext

import android.view.View
import android.view.ViewGroup

inline fun ViewGroup.getChildAtOrThrow(index: Int): View {
    return getChildAt(index) ?: throw IndexOutOfBoundsException("Index: $index, Size: $childCount")
}
