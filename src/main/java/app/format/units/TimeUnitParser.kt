/*
 * Turns textual unit markers into TimeUnit2 values, using either the short suffixes or the letters
 * of an ISO 8601 duration.
 */
@file:JvmName("TimeUnits")
@file:JvmMultifileClass

package app.format.units

/**
 * Matching is exact and case sensitive, so "M", "sec" or an empty string throw
 * IllegalArgumentException.
 */
internal fun fromShortName(timeUnit: String): TimeUnit2 =
    when (timeUnit) {
        "d" -> TimeUnit2.DAYS
        "h" -> TimeUnit2.HOURS
        "m" -> TimeUnit2.MINUTES
        "s" -> TimeUnit2.SECONDS
        "ms" -> TimeUnit2.MILLISECONDS
        "us" -> TimeUnit2.MICROSECONDS
        "ns" -> TimeUnit2.NANOSECONDS
        else -> throw IllegalArgumentException("Unknown duration unit short name: $timeUnit")
    }

/**
 * The timeSeparator flag tells whether the ISO 'T' has already been read, and it decides which
 * letters are valid.
 */
internal fun fromIsoUnit(unit: Char, timeSeparator: Boolean): TimeUnit2 =
    when {
        // Before 'T' only days are accepted, so year, month or week letters throw.
        !timeSeparator -> {
            when (unit) {
                'D' -> TimeUnit2.DAYS
                else -> throw IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: $unit")
            }
        }
        else -> {
            // After 'T', 'M' means minutes; the same letter before 'T' falls into the branch above
            // and throws.
            when (unit) {
                'H' -> TimeUnit2.HOURS
                'M' -> TimeUnit2.MINUTES
                'S' -> TimeUnit2.SECONDS
                else -> throw IllegalArgumentException("Invalid duration ISO time unit: $unit")
            }
        }
    }
