package numbers

import kotlin.math.roundToInt

/**
 * Rounds pixel sizes computed as floats to whole pixels.
 */
object Rounding {
    fun roundToInt(value: Float): Int = value.roundToInt()
}
