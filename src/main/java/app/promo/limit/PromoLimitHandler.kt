/*
 * Base for promo limit handlers, holding the config, action type and logger. resetIfLimitReached
 * resets only when the config enables reset, whatever the current state.
 */
package app.promo.limit

import app.promo4.PromoAction
import logging.Logger
import limit.LimitConfig

internal abstract class PromoLimitHandler(
        protected open val limit: LimitConfig,
        override val targetPromoActionType: PromoAction,
        protected val logger: Logger
) : PromoHandler {
    final override fun resetIfLimitReached() {
        if (limit.resetEnabled) reset()
    }

    protected abstract fun reset()

    protected fun log(message: String) {
        logger.log("PromoLimitHandler", message)
    }
}
