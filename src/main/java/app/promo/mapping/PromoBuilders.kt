/*
 * Top-level wrappers that build promo data, limit handlers, promos and their presenters from the
 * argument names the campaign mappers use, most of them forwarding to a single constructor call.
 * MelroTecData, PromoCounterLimitHandler and HtmlPromoImpl share the simple name of the class they
 * build, and their named arguments match only that class's parameters, so each call reaches the
 * constructor rather than the wrapper itself. Two PrefFactory extensions key stored limit values
 * by limit id, so each limit keeps its own holder.
 */
package app.promo.mapping

import app.activity.PermissionResultSource
import app.banner.ConfigCache
import app.campaign.model.LanviTecCampaign
import app.events2.EventTracker
import app.prefs.PrefFactory
import app.prefs.PrefProperty
import app.promo.limit.PromoCounterLimitHandler
import app.promo.limit.PromoLimitHandler
import app.promo4.PromoAction
import campaign.CampaignData
import campaign.CampaignDataProvider
import creative.HtmlCreative
import limit.LimitConfig
import logging.Logger
import orientation.ScreenOrientation
import promo.BannerPromo
import promo.HtmlPromoImpl
import promo.MelroTecData
import promo.presenter.SystemAlertDialogPromo

/*
 * The promos and their parts, built under the names the campaign mappers give them.
 */

internal fun MelroTecData(campaignData: CampaignDataProvider, campaignItems: List<EventTracker>, campaignLimits: List<PromoLimitHandler>) =
    MelroTecData(campaign = campaignData, promoHandlers = campaignItems, promoLimitHandlers = campaignLimits)

internal fun PromoCounterLimitHandler(limitConfig: LimitConfig, watchedAction: PromoAction, logger: Logger, valueHolder: PrefProperty<Int>) =
    PromoCounterLimitHandler(limit = limitConfig, targetPromoActionType = watchedAction, logger = logger, limitCountHolder = valueHolder)

/** When a frequency limit's action last happened, by limit id. */
internal fun PrefFactory.createTimeHolder(limitId: String): PrefProperty<Long> = createLongHolder("limit_time_$limitId")

/** How many times a counted limit's action happened, by limit id. */
internal fun PrefFactory.createCounterHolder(limitId: String): PrefProperty<Int> = createIntHolder("limit_count_$limitId")

/** The placements a campaign shows its promo at. */
internal val CampaignData.events get() = placements

/**
 * The campaign's url, under the name the mappers read.
 */
internal val LanviTecCampaign.link get() = url

internal fun HtmlPromoImpl(campaignData: MelroTecData, dataProvider: HtmlCreative, loadTimeoutMillis: Int, factory: ConfigCache) =
    HtmlPromoImpl(melroTecData = campaignData, creative = dataProvider, loadTimeoutSeconds = loadTimeoutMillis, cache = factory)

/**
 * Written with its package so the call reaches the presenter class, not this wrapper of the same
 * name; the wrappers below do the same.
 */
internal fun OrientedActivityPromo(instance: BannerPromo, orientation: ScreenOrientation, id: String) =
    promo.presenter.OrientedActivityPromo(instance, orientation, id)

internal fun OrientedFullscreenPromo(instance: promo.HtmlPromo, orientation: ScreenOrientation, id: String) =
    promo.presenter.OrientedFullscreenPromo(instance, orientation, id)

internal fun CustomPromo(instance: promo.CustomPromo, id: String, logger: Logger) =
    promo.presenter.CustomPromo(instance, id, logger)

internal fun InterstitialPromo(instance: promo.InterstitialPromo, id: String, logger: Logger) =
    promo.presenter.InterstitialPromo(instance, id, logger)

/**
 * Unlike the wrappers around it, it builds a class of another name, the imported
 * SystemAlertDialogPromo.
 */
internal fun SystemAlertPromo(instance: promo.SystemAlertPromo, id: String) = SystemAlertDialogPromo(instance, id)

internal fun ConfirmDialogPromo(instance: promo.NotificationPromo, id: String) =
    promo.presenter.ConfirmDialogPromo(instance, id)

/**
 * Of the presenter wrappers, only this one also takes the source of permission results, passed on
 * fourth.
 */
internal fun PushPermissionPromo(instance: promo.PushRequestPromo, id: String, logger: Logger, requestResult: PermissionResultSource) =
    promo.presenter.PushPermissionPromo(instance, id, logger, requestResult)
