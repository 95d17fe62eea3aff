/*
 * Converts campaign data into presenter promo objects. mapCampaign first builds the shared config
 * through CampaignConfigMapper, then picks a builder by campaign type. Placement-style types go
 * through createPromo, which registers an action strategy under the campaign id and then picks a
 * builder by the type of the first creative. A builder returns null when the load timeout or the
 * permission handler is missing, and mapCampaigns logs and drops those campaigns. Subscription
 * campaigns, and HTML creatives that take the generic action path, throw IllegalArgumentException
 * instead of returning null.
 */
package app.promo.mapping

import app.activity.PermissionResultSource
import app.campaign.model.LanviTecCampaign
import app.campaign.model.CustomCampaign
import app.campaign.model.ExternalCampaign
import app.campaign.model.InterstitialCampaign
import app.campaign.model.PushRequestNativeCampaign
import app.campaign.model.RateRequestCustomCampaign
import app.campaign.model.RateRequestNativeCampaign
import app.campaign.model.SubscriptionCampaign
import app.creative.CreativeDataProvider
import app.creative.CreativeType
import app.dependencies.Dependencies
import app.promo4.PromoStrategyRegistry
import campaign.CampaignDataProvider
import campaign.CampaignLimit
import campaign.CampaignPlacement
import campaign.CampaignType
import logging.Logger
import creative.BannerCreative
import creative.HtmlCreative
import creative.NotificationCreative
import creative.SystemAlertCreative
import promo.BannerPromoImpl
import promo.CustomPromoImpl
import promo.HtmlPromoImpl
import promo.InterstitialPromoImpl
import promo.NotificationPromoImpl
import promo.MelroTecData
import promo.PushRequestPromoImpl
import promo.RatePromoImpl
import promo.SystemAlertPromoImpl
import promo.presenter.BasePromo
import promo.presenter.ConfirmDialogPromo
import promo.presenter.CustomPromo
import promo.presenter.InterstitialPromo
import promo.presenter.OrientedActivityPromo
import promo.presenter.OrientedFullscreenPromo
import promo.presenter.PushPermissionPromo
import promo.presenter.RateRequestPromo
import promo.SystemAlertPromo
import promo2.CloseOnlyPromoAction
import promo2.NullableUrlPromoAction
import promo2.PromoAction
import promo2.UrlPromoAction
import app.lanvitec.CustomLanviTecActionStrategy

internal class CampaignToPromoMapper(
        private val campaignConfigMapper: CampaignConfigMapper
) {

    fun mapCampaign(campaign: CampaignDataProvider, dependencies: Dependencies): BasePromo<*>? {
        // The config is built before the type is checked, so placement rules and limit handlers
        // are created even for campaigns that end up mapped to null.
        val campaignConfigData = campaignConfigMapper.createCampaignConfig(campaign, dependencies)
        val appComponent = dependencies.appComponent()
        val logger = appComponent.logger
        // Each branch casts to the class that matches the type, so a campaign whose type and class
        // disagree fails with ClassCastException. Five types share createPromo and its
        // creative-based dispatch.
        return when (campaign.data.type) {
            CampaignType.INTERSTITIAL -> buildLanviTec(campaignConfigData, campaign as InterstitialCampaign, logger)
            CampaignType.CUSTOM -> buildCustomPromo(
                    campaignData = campaignConfigData,
                    campaign = campaign as CustomCampaign,
                    logger = logger
            )
            CampaignType.EXTERNAL,
            CampaignType.CROSS_PROMO,
            CampaignType.SUBSCRIPTION,
            CampaignType.RATE_REQUEST_CUSTOM,
            CampaignType.NOTIFICATION -> createPromo(campaignConfigData, campaign as CampaignPlacement, dependencies)
            CampaignType.RATE_REQUEST_NATIVE -> buildRateRequestPromo(
                    campaignData = campaignConfigData,
                    campaign = campaign as RateRequestNativeCampaign,
                    logger = logger
            )
            CampaignType.PUSH_REQUEST_NATIVE -> {
                // The handler is nullable. When the app component has none, this branch yields
                // null, and mapCampaigns logs the campaign and leaves it out.
                val requestPermissionResultHandler = appComponent.requestPermissionResultHandler
                requestPermissionResultHandler?.let {
                    buildPermissionPromo(
                            campaignData = campaignConfigData,
                            campaign = campaign as PushRequestNativeCampaign,
                            logger = logger,
                            requestPermissionResultHandler = it
                    )
                }
            }
        }
    }

    /**
     * mapNotNull keeps the input order and drops only null results. Exceptions thrown by
     * mapCampaign are not caught here, so one failing campaign ends the whole call.
     */
    fun mapCampaigns(campaigns: List<CampaignDataProvider>, dependencies: Dependencies): List<BasePromo<*>> {
        val logger = dependencies.appComponent().logger
        return campaigns.mapNotNull { campaign ->
            mapCampaign(campaign, dependencies).also { promo ->
                if (promo == null) {
                    logger.log("CampaignToPromoMapper", "Can't map campaign to promo. Campaign: $campaign")
                }
            }
        }
    }

    fun createPromo(
            campaignData: MelroTecData,
            campaign: CampaignPlacement,
            dependencies: Dependencies
    ): BasePromo<*>? {
        // Only the first creative is used. first() throws NoSuchElementException when the template
        // has no creatives.
        val creative = campaign.promoTemplate.creatives.first()
        val promoAction = mapCreative(campaign, creative, dependencies)
        // Registration happens before the creative type is checked, so the strategy stays
        // registered under the campaign id even when the builder below returns null for a missing
        // timeout.
        PromoStrategyRegistry.registerStrategy(campaign.data.id, promoAction)
        return when (creative.data.type) {
            CreativeType.NOTIFICATION_ALERT -> buildNotificationPromo(campaignData, campaign, creative as NotificationCreative)
            CreativeType.SYSTEM_ALERT -> buildSystemAlertPromo(campaignData, campaign, creative as SystemAlertCreative)
            // The IMAGE_BANNER creative goes to createInterstitialPromo, and the HTML creative
            // goes to createImageBannerPromo.
            CreativeType.IMAGE_BANNER -> createInterstitialPromo(campaignData, campaign, creative as BannerCreative, dependencies)
            CreativeType.INAPP_HTML -> createImageBannerPromo(campaignData, campaign, creative as HtmlCreative, dependencies)
        }
    }

    fun mapCreative(campaign: CampaignPlacement, creative: CreativeDataProvider, dependencies: Dependencies): PromoAction {
        // The checks run in order. Subscription campaigns throw first, and LanviTec campaigns use
        // their link whatever the creative type. That makes LanviTec the only campaign kind whose
        // INAPP_HTML creative gets past mapCreative to its builder.
        return when {
            campaign is SubscriptionCampaign -> throw IllegalArgumentException("Subscription campaign is not supported.")
            campaign is LanviTecCampaign -> createWebPromo(campaign.link, dependencies)
            else -> createCreativeConfig(campaign, creative, dependencies)
        }
    }

    fun createWebPromo(promotedAppUrl: String?, dependencies: Dependencies): CustomLanviTecActionStrategy {
        val lanviTec = dependencies.appComponent().lanviTec
        val logger = dependencies.appComponent().logger
        // A null link becomes an empty string, so the strategy always receives a non-null URL.
        return CustomLanviTecActionStrategy(logger, lanviTec, promotedAppUrl.orEmpty())
    }

    fun createCreativeConfig(
            campaign: CampaignPlacement,
            creative: CreativeDataProvider,
            dependencies: Dependencies
    ): PromoAction {
        val logger = dependencies.appComponent().logger
        val url = getPromoUrl(campaign)
        // A missing URL is only logged and does not stop mapping, and the log line is written for
        // every creative type. The URL-based actions then receive an empty string.
        if (url == null) {
            logMissingField(logger, campaign, creative, "url")
        }
        return when (creative.data.type) {
            CreativeType.NOTIFICATION_ALERT -> CloseOnlyPromoAction()
            CreativeType.SYSTEM_ALERT -> NullableUrlPromoAction(url.orEmpty())
            CreativeType.IMAGE_BANNER -> UrlPromoAction(url.orEmpty())
            // An HTML creative in a campaign that is not LanviTec throws here, before createPromo
            // reaches its builder.
            CreativeType.INAPP_HTML -> throw IllegalArgumentException("InApp html creative is not supported.")
        }
    }

    fun createInterstitialPromo(
            campaignData: MelroTecData,
            campaign: CampaignPlacement,
            creative: BannerCreative,
            dependencies: Dependencies
    ): OrientedActivityPromo? {
        val logger = dependencies.appComponent().logger
        // Example: for a campaign that does not implement CampaignLimit, getLoadTimeout gives
        // null, the missing field is logged, and the let below returns null.
        var loadTimeout = getLoadTimeout(campaign)
        if (loadTimeout == null) {
            logMissingField(logger, campaign, creative, "loadTimeoutSeconds")
        }
        return loadTimeout?.let { buildInterstitialPromo(campaignData, campaign, creative, dependencies, it) }
    }

    fun buildInterstitialPromo(
            campaignData: MelroTecData,
            campaign: CampaignDataProvider,
            creative: BannerCreative,
            dependencies: Dependencies,
            loadTimeout: Int
    ): OrientedActivityPromo {
        // This runs on every mapping, so each rebuild of this promo first clears the image
        // loader's entry for its banner URL.
        dependencies.storage.clearCache(creative.bannerImageUrl)
        return OrientedActivityPromo(
                instance = BannerPromoImpl(campaignData, creative, loadTimeout),
                orientation = dependencies.tracker,
                id = campaign.data.id
        )
    }

    /**
     * Mirrors createInterstitialPromo but builds an HTML promo: the timeout is required, and a
     * missing one is logged and returns null.
     */
    fun createImageBannerPromo(
            campaignData: MelroTecData,
            campaign: CampaignPlacement,
            creative: HtmlCreative,
            dependencies: Dependencies
    ): OrientedFullscreenPromo? {
        val logger = dependencies.appComponent().logger
        val loadTimeout = getLoadTimeout(campaign)
        if (loadTimeout == null) {
            logMissingField(logger, campaign, creative, "loadTimeoutSeconds")
        }
        return loadTimeout?.let { buildImageBannerPromo(campaignData, campaign, creative, dependencies, it) }
    }

    fun buildImageBannerPromo(
            campaignData: MelroTecData,
            campaign: CampaignDataProvider,
            creative: HtmlCreative,
            dependencies: Dependencies,
            loadTimeout: Int
    ): OrientedFullscreenPromo {
        // This clears the HTML loader's entry for this creative's URL before the promo instance is
        // created.
        dependencies.requestFactory.clear(creative.htmlUrl)
        return OrientedFullscreenPromo(
                instance = HtmlPromoImpl(
                        campaignData = campaignData,
                        dataProvider = creative,
                        loadTimeoutMillis = loadTimeout,
                        factory = dependencies.appComponent().sessionTracker
                ),
                orientation = dependencies.tracker,
                id = campaign.data.id
        )
    }

    /**
     * Only these three campaign classes supply a URL. Every other class returns null, and
     * createCreativeConfig logs that case.
     */
    fun getPromoUrl(campaign: CampaignDataProvider): String? {
        return when (campaign) {
            is RateRequestCustomCampaign -> campaign.rateUrl
            is ExternalCampaign -> campaign.url
            is LanviTecCampaign -> campaign.link
            else -> null
        }
    }

    fun getLoadTimeout(campaign: CampaignDataProvider): Int? {
        // This is a safe cast, so campaigns that do not implement CampaignLimit give null rather
        // than throwing, just as a null loadTimeoutSeconds does.
        return (campaign as? CampaignLimit)?.loadTimeoutSeconds
    }

    fun buildCustomPromo(
            campaignData: MelroTecData,
            campaign: CustomCampaign,
            logger: Logger
    ): CustomPromo {
        return CustomPromo(
                instance = CustomPromoImpl(campaignData, campaign),
                id = campaign.data.id,
                logger = logger
        )
    }

    fun buildLanviTec(
            campaignData: MelroTecData,
            campaign: InterstitialCampaign,
            logger: Logger
    ): InterstitialPromo {
        return InterstitialPromo(
                instance = InterstitialPromoImpl(campaignData, campaign, campaign.preCacheStep ?: 0),
                id = campaign.data.id,
                logger = logger
        )
    }

    fun buildSystemAlertPromo(
            campaignData: MelroTecData,
            campaign: CampaignDataProvider,
            creative: SystemAlertCreative
    ): BasePromo<*> {
        return SystemAlertPromo(
                instance = SystemAlertPromoImpl(campaignData, creative),
                id = campaign.data.id
        )
    }

    fun buildNotificationPromo(
            campaignData: MelroTecData,
            campaign: CampaignDataProvider,
            creative: NotificationCreative
    ): ConfirmDialogPromo {
        return ConfirmDialogPromo(
                instance = NotificationPromoImpl(campaignData, creative),
                id = campaign.data.id
        )
    }

    fun buildPermissionPromo(
            campaignData: MelroTecData,
            campaign: PushRequestNativeCampaign,
            logger: Logger,
            requestPermissionResultHandler: PermissionResultSource
    ): PushPermissionPromo {
        // The permission handler was null-checked in mapCampaign, so this promo always receives a
        // non-null source.
        return PushPermissionPromo(
                instance = PushRequestPromoImpl(campaignData),
                id = campaign.data.id,
                logger = logger,
                requestResult = requestPermissionResultHandler
        )
    }

    fun buildRateRequestPromo(
            campaignData: MelroTecData,
            campaign: RateRequestNativeCampaign,
            logger: Logger
    ): RateRequestPromo {
        return RateRequestPromo(
                instance = RatePromoImpl(campaignData),
                id = campaign.data.id,
                logger = logger
        )
    }

    fun logMissingField(logger: Logger, campaign: CampaignDataProvider, creative: CreativeDataProvider, fieldName: String) {
        // This uses the same log tag as mapCampaigns, so missing-field lines and dropped-campaign
        // lines appear together under one tag.
        logger.log("CampaignToPromoMapper", "Can't find field '$fieldName' for creative with type '${creative.data.type}'. Campaign id: ${campaign.data.id}")
    }

    companion object
}
