/*
 * Wraps the campaign module's CampaignMapper and PromoControllerImpl using this codebase's
 * argument names. The mapper extension only passes its five short-named entity lists on to the
 * named parameters campaignEntities through limitEntities. The top-level function below builds the
 * controller from the same arguments.
 */
package promo.campaign

import app.billing.Auth
import app.deviceinfo.AppInfoResolver
import app.lifecycle2.ActivityEvent
import app.prefs.PrefFactory
import app.promo2.PromoControllerImpl
import app.promos.mapper.CampaignMapper
import analytics6.AnalyticsSink
import com.dradario.custompromos.config.entities.data.campaign.CampaignEntity
import com.dradario.custompromos.config.entities.data.limit.LimitEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentEntity
import io.reactivex.Observable
import logging.Logger
import promo.presenter.BasePromo
import segment.UserSegment

/*
 * The campaign module's calls, under the names it gives their parts.
 */

internal fun CampaignMapper.mapCampaigns(
    campaigns: List<CampaignEntity>,
    placements: List<PlacementEntity>,
    templates: List<PromoTemplateEntity>,
    segments: List<SegmentEntity>,
    limits: List<LimitEntity>
) = mapCampaigns(
    campaignEntities = campaigns,
    placementEntities = placements,
    promoTemplateEntities = templates,
    segmentEntities = segments,
    limitEntities = limits
)

/**
 * Shares the name PromoControllerImpl, so calls to it read like the constructor. It passes every
 * argument through unchanged and in the same order, with no defaults or checks: campaigns,
 * analytics sink, logger, preference factory, app info, activity events, Auth and user segments.
 */
internal fun PromoControllerImpl(
    campaigns: List<BasePromo<*>>,
    analyticsSender: AnalyticsSink,
    logger: Logger,
    storage: PrefFactory,
    appInfo: AppInfoResolver,
    activityProvider: Observable<ActivityEvent>,
    analyticsStorage: Auth,
    userSegments: List<UserSegment>
) = PromoControllerImpl(campaigns, analyticsSender, logger, storage, appInfo, activityProvider, analyticsStorage, userSegments)
