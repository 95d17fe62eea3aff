/*
 * Maps each campaign id to one ActionStrategy in a single shared map, so a strategy must be
 * registered before it is looked up.
 */
package app.promo4

import strategy.ActionStrategy

object PromoStrategyRegistry {
    private val strategies: MutableMap<String, ActionStrategy> = mutableMapOf()

    fun getStrategy(campaignId: String): ActionStrategy {
        // An id that was never registered throws IllegalStateException instead of returning null.
        return strategies[campaignId] ?: throw IllegalStateException(
            "There is no action strategy for campaign with id: $campaignId")
    }

    fun registerStrategy(campaignId: String, strategy: ActionStrategy) {
        strategies[campaignId] = strategy
    }
}
