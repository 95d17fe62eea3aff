/*
 * Converts amounts between TimeUnit2 values through each one's wrapped timeUnit, either as whole
 * longs or as fractional doubles.
 */
@file:JvmName("TimeUnits")
@file:JvmMultifileClass

package app.format.units

/**
 * Results that overflow a long clamp to Long.MAX_VALUE or Long.MIN_VALUE instead of wrapping.
 */
internal fun convertSaturating(sourceAmount: Long, from: TimeUnit2, to: TimeUnit2): Long =
    to.timeUnit.convert(sourceAmount, from.timeUnit)

internal fun convertLong(unitAmount: Long, measurementUnit: TimeUnit2, timeUnit: TimeUnit2): Long =
    timeUnit.timeUnit.convert(unitAmount, measurementUnit.timeUnit)

/**
 * When the target unit is as fine as the source or finer, 1.5 s becomes 1.5 × 1000 = 1500.0 ms;
 * when it is coarser, converting 1 to the target gives 0, so 1500 ms becomes 1500 / 1000 = 1.5 s
 * instead.
 */
internal fun convertDouble(unitAmount: Double, measurementUnit: TimeUnit2, timeUnit: TimeUnit2): Double =
    timeUnit.timeUnit.convert(1L, measurementUnit.timeUnit).takeIf { it > 0 }?.times(unitAmount)
        ?: measurementUnit.timeUnit.convert(1, timeUnit.timeUnit).let { unitAmount / it }
