/*
 * Treats the limit as reached while the time since the last recorded action is within the config's
 * duration, read as seconds. The last action time is persisted in epoch milliseconds, and reset
 * stores zero.
 */
package app.promo.limit

import app.promo4.PromoAction
import logging.Logger
import app.prefs.PrefProperty
import limit.LimitConfig
import java.util.concurrent.TimeUnit

internal class PromoTimeLimitHandler(
        limit: LimitConfig,
        targetPromoActionType: PromoAction,
        logger: Logger,
        private val lastTargetActionTimeHolder: PrefProperty<Long>
) : PromoLimitHandler(limit, targetPromoActionType, logger) {
    /**
     * For example, duration 60 gives 60000 ms.
     */
    private val limitDurationMillis: Long = TimeUnit.SECONDS.toMillis(limit.duration.toLong())

    override fun recordAction() {
        lastTargetActionTimeHolder.value = System.currentTimeMillis()
        logTimeChange("Updated")
    }

    /**
     * With a stored time of 0, elapsed equals the current epoch time, so the limit reads as not
     * reached. For example, a last action 30 s ago against a 60 s limit gives 30000 <= 60000,
     * which is true.
     */
    override fun isLimitReached(): Boolean =
        System.currentTimeMillis() - lastTargetActionTimeHolder.value <= limitDurationMillis

    override fun reset() {
        lastTargetActionTimeHolder.value = 0L
        logTimeChange("Reset")
    }

    private fun logTimeChange(action: String) {
        log("$action last action time" +
                " for promo action '$targetPromoActionType'" +
                " for limit with id '${limit.id}'" +
                " and name '${limit.name}'" +
                ". Current value: ${lastTargetActionTimeHolder.value}"
        )
    }
}
