/*
 * Counts promo actions in a persisted integer and reports the limit reached once the count hits
 * the config's duration value. Each recorded action adds one and reset sets the count back to
 * zero. Every change is logged with the limit id and name.
 */
package app.promo.limit

import app.promo4.PromoAction
import logging.Logger
import app.prefs.PrefProperty
import limit.LimitConfig

internal class PromoCounterLimitHandler(
        limit: LimitConfig,
        targetPromoActionType: PromoAction,
        logger: Logger,
        private val limitCountHolder: PrefProperty<Int>
) : PromoLimitHandler(limit, targetPromoActionType, logger) {
    override fun recordAction() {
        limitCountHolder.value = limitCountHolder.value + 1
        logCounterChange("Incremented")
    }

    /**
     * For example, with duration 3 the third recorded action makes this true.
     */
    override fun isLimitReached(): Boolean = limitCountHolder.value >= limit.duration

    override fun reset() {
        limitCountHolder.value = 0
        logCounterChange("Reset")
    }

    private fun logCounterChange(action: String) {
        log("$action counter" +
                " for promo action $targetPromoActionType" +
                " for limit with id '${limit.id}'" +
                " and name '${limit.name}'" +
                ". Current value: ${limitCountHolder.value}"
        )
    }
}
