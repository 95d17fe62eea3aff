package app.billing.api

import java.util.concurrent.TimeUnit

// Only the day count is converted
fun SubscriptionPeriod.toMillis(): Long {
    return TimeUnit.DAYS.toMillis(getDays().toLong())
}

fun SubscriptionPeriod?.isEmptyPeriod(): Boolean {
    // A null period is empty, and so is one with all three counts at zero.
    return this == null || getYears() == 0 && getMonths() == 0 && getDays() == 0
}
