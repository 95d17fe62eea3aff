package app.billing.api

import java.util.concurrent.TimeUnit

// Only the day count is converted
fun SubscriptionPeriod.toMillis(): Long {
    return TimeUnit.DAYS.toMillis(days().toLong())
}

fun SubscriptionPeriod?.isEmptyPeriod(): Boolean {
    // A null period is empty, and so is one with all three counts at zero.
    return this == null || years() == 0 && months() == 0 && days() == 0
}
