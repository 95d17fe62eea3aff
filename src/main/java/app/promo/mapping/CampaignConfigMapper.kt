/*
 * Turns a campaign's raw data into the config object that promos are built from. Its events become
 * placement rules and each limit config becomes a handler. Every limit handler takes its logger
 * and preference factory from the app component and asks that factory for a value holder by the
 * limit's id. createCampaignConfig is the entry point, and it calls the two list mappers in order.
 */
package app.promo.mapping

import app.dependencies.Dependencies
import app.events2.EventTracker
import app.placement.PlacementRule
import app.promo.limit.PromoCounterLimitHandler
import app.promo.limit.PromoLimitHandler
import app.promo.limit.PromoTimeLimitHandler
import app.promo4.PromoAction
import campaign.CampaignDataProvider
import limit.LimitConfig
import limit.LimitType
import logging.Logger
import prefs.PrefFactory
import promo.MelroTecData

internal class CampaignConfigMapper {

    fun createCampaignConfig(campaign: CampaignDataProvider, dependencies: Dependencies): MelroTecData {
        return MelroTecData(
                campaignData = campaign,
                campaignItems = mapCampaignItems(campaign),
                campaignLimits = mapLimits(campaign, dependencies)
        )
    }

    /**
     * Maps each event one to one, so the output has the same order and size as
     * campaign.data.events. An empty event list gives an empty list.
     */
    fun mapCampaignItems(campaign: CampaignDataProvider): List<EventTracker> {
        return campaign.data
                .events
                .map { PlacementRule(it) }
    }

    fun mapLimits(campaign: CampaignDataProvider, dependencies: Dependencies): List<PromoLimitHandler> {
        return campaign.data
                .limits
                .map { mapLimit(it, dependencies) }
    }

    /**
     * Impressions, accepts and declines become counter handlers, each tied to the matching promo
     * action. FREQUENCY becomes a time handler. The when is used as an expression, so it must
     * cover every LimitType, and a new type will not compile until it gets a branch here.
     */
    fun mapLimit(limit: LimitConfig, dependencies: Dependencies): PromoLimitHandler {
        val valueHolderFactory = dependencies.appComponent().preferences
        val logger = dependencies.appComponent().logger
        return when (limit.type) {
            LimitType.IMPRESSIONS -> createActionLimit(limit, PromoAction.PROMO_IMPRESSION, logger, valueHolderFactory)
            LimitType.ACCEPTS -> createActionLimit(limit, PromoAction.PROMO_CLICKED, logger, valueHolderFactory)
            LimitType.DECLINES -> createActionLimit(limit, PromoAction.PROMO_CANCELED, logger, valueHolderFactory)
            LimitType.FREQUENCY -> createFrequencyLimit(limit, logger, valueHolderFactory)
        }
    }

    /**
     * Frequency limits always listen for PROMO_CLOSED, whatever the limit config holds, and get a
     * time holder created from limit.id.
     */
    fun createFrequencyLimit(limit: LimitConfig, logger: Logger, valueHolderFactory: PrefFactory): PromoTimeLimitHandler {
        return PromoTimeLimitHandler(limit, PromoAction.PROMO_CLOSED, logger, valueHolderFactory.createTimeHolder(limit.id))
    }

    /**
     * Shared by the three count-based limit types. Only the promo action differs between them, and
     * the counter holder is created from limit.id.
     */
    fun createActionLimit(
            limit: LimitConfig,
            promoAction: PromoAction,
            logger: Logger,
            valueHolderFactory: PrefFactory
    ): PromoCounterLimitHandler {
        return PromoCounterLimitHandler(
                limit,
                promoAction,
                logger,
                valueHolderFactory.createCounterHolder(limit.id)
        )
    }
}
