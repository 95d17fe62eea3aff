/*
 * Turns campaign configuration entities into campaign domain objects, resolving each campaign's
 * links to placements, promo templates, segments and limits against id maps built once per call.
 * mapCampaigns indexes the referenced entity lists by id, then for each campaign builds the shared
 * CampaignData and dispatches on the campaign's type to a per-type builder. A link whose target id
 * is absent is logged and dropped, while an unresolved promo template drops the whole campaign for
 * the five types that need one. The injected mappers convert single entities; this class only
 * resolves references and assembles results, logging through one helper.
 */
package app.promos.mapper

import app.campaign.model.LanviTecCampaign
import app.campaign.model.CustomCampaign
import app.campaign.model.ExternalCampaign
import app.campaign.model.InterstitialCampaign
import app.campaign.model.NotificationCampaign
import app.campaign.model.PushRequestNativeCampaign
import app.campaign.model.RateRequestCustomCampaign
import app.campaign.model.RateRequestNativeCampaign
import app.campaign.model.SubscriptionCampaign
import logging.Logger
import com.dradario.custompromos.config.entities.data.campaign.CampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignStatusEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTargetUsersEntity
import com.dradario.custompromos.config.entities.data.campaign.CampaignTypeEntity
import com.dradario.custompromos.config.entities.data.campaign.PromoTemplateCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.LanviTecCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.CustomCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.ExternalCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.InterstitialCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.NotificationCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.RateRequestCustomCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.SubscriptionCampaignEntity
import com.dradario.custompromos.config.entities.data.limit.LimitEntity
import com.dradario.custompromos.config.entities.data.limit.LimitLinkEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementLinkEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateLinkEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentLinkEntity
import limit.LimitConfig
import campaign.CampaignData
import campaign.CampaignDataProvider
import campaign.CampaignPlacement
import campaign.CampaignStatus
import campaign.CampaignType
import campaign.TargetUsers
import segment.UserSegment
import placement.PlacementDataProvider
import template.PromoTemplate

/**
 * Holds no state besides its injected collaborators; the lookup maps are local to each
 * mapCampaigns call, so calls do not affect each other.
 */
internal class CampaignMapper(
    private val placementMapper: PlacementMapper,
    private val promoTemplateMapper: PromoTemplateMapper,
    private val segmentMapper: SegmentMapper,
    private val limitMapper: LimitMapper,
    private val logger: Logger
) {

    /**
     * Output keeps the order of campaignEntities, minus any campaign that mapped to null; an empty
     * campaign list yields an empty result whatever the other lists hold.
     */
    fun mapCampaigns(
        campaignEntities: List<CampaignEntity>,
        placementEntities: List<PlacementEntity>,
        promoTemplateEntities: List<PromoTemplateEntity>,
        segmentEntities: List<SegmentEntity>,
        limitEntities: List<LimitEntity>
    ): List<CampaignDataProvider> {
        // associateBy keeps the last element for a repeated id, so for placements [A(id "p1"),
        // B(id "p1")] every link to "p1" resolves to B; the maps turn each link lookup into a
        // single hash lookup.
        val placementsMap = placementEntities.associateBy { it.id }
        val promoTemplatesMap = promoTemplateEntities.associateBy { it.id }
        val segmentsMap = segmentEntities.associateBy { it.id }
        val limitsMap = limitEntities.associateBy { it.id }

        // mapNotNull removes campaigns whose mapping returned null, which only the promo-template
        // types can produce.
        return campaignEntities.mapNotNull { campaignEntity ->
            mapCampaign(
                campaignEntity,
                placementsMap,
                promoTemplatesMap,
                segmentsMap,
                limitsMap
            ).also {
                // This message is logged in addition to the more specific ones logged further
                // down, so one failed campaign leaves several log lines.
                if (it == null) {
                    log("Can't parse campaign with id: '${campaignEntity.id}'")
                }
            }
        }
    }

    /**
     * Builds the common CampaignData first so every type, including those that only wrap it, gets
     * the same resolved placements, segments and limits.
     */
    private fun mapCampaign(
        campaignEntity: CampaignEntity,
        placementsMap: Map<String, PlacementEntity>,
        promoTemplatesMap: Map<String, PromoTemplateEntity>,
        segmentsMap: Map<String, SegmentEntity>,
        limitsMap: Map<String, LimitEntity>
    ): CampaignDataProvider? {

        val data = buildCampaignData(
            campaignEntity,
            placementsMap,
            segmentsMap,
            limitsMap
        )

        // The when is the return value, so it must cover every CampaignTypeEntity value; each `as`
        // cast relies on the entity's runtime class matching its type field and throws
        // ClassCastException otherwise, which is not caught here and escapes mapCampaigns.
        return when (campaignEntity.type) {
            CampaignTypeEntity.INTERSTITIAL -> mapInterstitial(
                data,
                campaignEntity as InterstitialCampaignEntity
            )
            CampaignTypeEntity.EXTERNAL -> mapExternal(
                data,
                promoTemplatesMap,
                campaignEntity as ExternalCampaignEntity
            )
            // The CROSS_PROMO value is handled by the LanviTec builder and entity class.
            CampaignTypeEntity.CROSS_PROMO -> mapLanviTec(
                data,
                promoTemplatesMap,
                campaignEntity as LanviTecCampaignEntity
            )
            CampaignTypeEntity.SUBSCRIPTION -> mapSubscription(
                data,
                promoTemplatesMap,
                campaignEntity as SubscriptionCampaignEntity
            )
            CampaignTypeEntity.RATE_REQUEST_CUSTOM -> mapRateRequestCustom(
                data,
                promoTemplatesMap,
                campaignEntity as RateRequestCustomCampaignEntity
            )
            // Native rate requests carry only the shared data, so no cast or template lookup is
            // done.
            CampaignTypeEntity.RATE_REQUEST_NATIVE -> mapRateRequestNative(data)
            CampaignTypeEntity.CUSTOM -> mapCustom(
                data,
                campaignEntity as CustomCampaignEntity
            )
            CampaignTypeEntity.NOTIFICATION -> mapNotification(
                data,
                promoTemplatesMap,
                campaignEntity as NotificationCampaignEntity
            )
            CampaignTypeEntity.PUSH_REQUEST_NATIVE -> mapPushRequest(data)
        }
    }

    /**
     * Returns null when the campaign's promo template cannot be resolved; otherwise copies
     * timeout, pre-cache step and url from the entity.
     */
    private fun mapLanviTec(
        campaignData: CampaignData,
        promoTemplatesMap: Map<String, PromoTemplateEntity>,
        campaignEntity: LanviTecCampaignEntity
    ): LanviTecCampaign? {
        return campaignEntity.buildPromoCampaign(
            promoTemplatesMap
        ) { promoTemplate ->
            LanviTecCampaign(
                data = campaignData,
                promoTemplate = promoTemplate,
                loadTimeoutSeconds = campaignEntity.loadTimeoutSeconds,
                preCacheStep = campaignEntity.preCacheStep,
                url = campaignEntity.url
            )
        }
    }

    /**
     * Never returns null; a null customParams becomes an empty collection so the campaign always
     * has params.
     */
    private fun mapCustom(campaignData: CampaignData, campaignEntity: CustomCampaignEntity) =
        CustomCampaign(
            data = campaignData,
            customType = campaignEntity.customType,
            params = campaignEntity.customParams.orEmpty()
        )

    /**
     * Same shape as mapLanviTec: null on an unresolved template, otherwise timeout, pre-cache step
     * and url come from the entity.
     */
    private fun mapExternal(
        campaignData: CampaignData,
        promoTemplatesMap: Map<String, PromoTemplateEntity>,
        campaignEntity: ExternalCampaignEntity
    ): ExternalCampaign? {
        return campaignEntity.buildPromoCampaign(
            promoTemplatesMap
        ) { promoTemplate ->
            ExternalCampaign(
                data = campaignData,
                promoTemplate = promoTemplate,
                loadTimeoutSeconds = campaignEntity.loadTimeoutSeconds,
                preCacheStep = campaignEntity.preCacheStep,
                url = campaignEntity.url
            )
        }
    }

    /**
     * Needs no promo template, so it always produces a campaign.
     */
    private fun mapInterstitial(
        campaignData: CampaignData,
        campaignEntity: InterstitialCampaignEntity
    ): InterstitialCampaign {
        return InterstitialCampaign(
            data = campaignData,
            loadTimeoutSeconds = campaignEntity.loadTimeoutSeconds,
            preCacheStep = campaignEntity.preCacheStep
        )
    }

    /**
     * loadTimeoutSeconds and preCacheStep are fixed literals here instead of being read from the
     * entity, unlike the interstitial, external and subscription builders.
     */
    private fun mapNotification(
        campaignData: CampaignData,
        promoTemplatesMap: Map<String, PromoTemplateEntity>,
        campaignEntity: NotificationCampaignEntity
    ): NotificationCampaign? {
        return campaignEntity.buildPromoCampaign(
            promoTemplatesMap
        ) { promoTemplate ->
            NotificationCampaign(
                data = campaignData,
                promoTemplate = promoTemplate,
                loadTimeoutSeconds = 2,
                preCacheStep = 1
            )
        }
    }

    private fun mapPushRequest(campaignData: CampaignData) =
        PushRequestNativeCampaign(campaignData)

    /**
     * Uses the same fixed timeout and pre-cache literals as mapNotification and adds the entity's
     * rateUrl.
     */
    private fun mapRateRequestCustom(
        campaignData: CampaignData,
        promoTemplatesMap: Map<String, PromoTemplateEntity>,
        campaignEntity: RateRequestCustomCampaignEntity
    ): RateRequestCustomCampaign? {
        return campaignEntity.buildPromoCampaign(
            promoTemplatesMap
        ) { promoTemplate ->
            RateRequestCustomCampaign(
                data = campaignData,
                promoTemplate = promoTemplate,
                loadTimeoutSeconds = 2,
                preCacheStep = 1,
                rateUrl = campaignEntity.rateUrl
            )
        }
    }

    private fun mapRateRequestNative(campaignData: CampaignData) =
        RateRequestNativeCampaign(campaignData)

    /**
     * Null on an unresolved template; timeout and pre-cache step are taken from the entity.
     */
    private fun mapSubscription(
        campaignData: CampaignData,
        promoTemplatesMap: Map<String, PromoTemplateEntity>,
        campaignEntity: SubscriptionCampaignEntity
    ): SubscriptionCampaign? {
        return campaignEntity.buildPromoCampaign(
            promoTemplatesMap
        ) { promoTemplate ->
            SubscriptionCampaign(
                data = campaignData,
                promoTemplate = promoTemplate,
                loadTimeoutSeconds = campaignEntity.loadTimeoutSeconds,
                preCacheStep = campaignEntity.preCacheStep
            )
        }
    }

    /**
     * Shared by the five template-based builders: resolves the entity's promoTemplateLink, logs
     * with the campaign id on failure and calls builder only on success. A campaign pointing at an
     * unknown template id therefore logs three times: in mapPromoTemplate, here, and in
     * mapCampaigns.
     */
    private fun <CampaignEntityT : PromoTemplateCampaignEntity, CampaignT : CampaignPlacement>
        CampaignEntityT.buildPromoCampaign(
        promoTemplatesMap: Map<String, PromoTemplateEntity>,
        builder: (promoTemplate: PromoTemplate) -> CampaignT
    ): CampaignT? {
        return mapPromoTemplate(promoTemplateLink, promoTemplatesMap).also {
            if (it == null) {
                log("Can't parse promo template with id '$promoTemplateLink' for campaign with id '$id'")
            }
        }?.let(builder)
    }

    /**
     * Never returns null; a campaign whose links are all missing or unresolved still gets
     * CampaignData with empty placement, segment and limit lists.
     */
    private fun buildCampaignData(
        campaignEntity: CampaignEntity,
        placementsMap: Map<String, PlacementEntity>,
        segmentsMap: Map<String, SegmentEntity>,
        limitsMap: Map<String, LimitEntity>
    ): CampaignData {

        // Only absent placement and segment link lists are reported; an absent limit list is
        // treated as empty without a log entry.
        if (campaignEntity.placementLinks == null) {
            log("Placements are not specified for campaign with id '${campaignEntity.id}'")
        }
        if (campaignEntity.segmentLinks == null) {
            log("Segments are not specified for campaign with id '${campaignEntity.id}'")
        }

        // Null link lists are replaced with empty lists so the mapping helpers below never see
        // null.
        val placementLinks = campaignEntity.placementLinks ?: emptyList()
        val segmentLinks = campaignEntity.segmentLinks ?: emptyList()
        val limitLinks = campaignEntity.limitLinks.orEmpty()

        return CampaignData(
            id = campaignEntity.id,
            name = campaignEntity.name,
            slug = campaignEntity.slug,
            status = mapStatus(campaignEntity.status),
            type = mapType(campaignEntity.type),
            targetUsers = mapTargetUsers(campaignEntity.targetUsers),
            cardinality = campaignEntity.cardinality,
            placements = mapPlacements(
                placementLinks,
                placementsMap
            ),
            segments = mapSegments(
                segmentLinks,
                segmentsMap
            ),
            limits = mapLimits(limitLinks, limitsMap)
        )
    }

    /**
     * Keeps link order and skips unknown ids; links [p1, p9] against a map holding only p1 give
     * one placement and one log line.
     */
    private fun mapPlacements(
        placementLinks: List<PlacementLinkEntity>,
        placementsMap: Map<String, PlacementEntity>
    ): List<PlacementDataProvider> {

        return placementLinks.mapNotNull { placementLink ->
            val placementEntity = placementsMap[placementLink.id]

            if (placementEntity == null) {
                log("Can't find ${PlacementEntity::class.simpleName} with id: '${placementLink.id}'. Skipping it.")
            }
            // A found entity is converted by placementMapper; a missing one yields null, which
            // mapNotNull drops.
            placementEntity?.let(placementMapper::toPlacementData)
        }
    }

    /**
     * Returns null when the link's id is not in the map; otherwise the converted template from
     * promoTemplateMapper.
     */
    private fun mapPromoTemplate(
        promoTemplateLink: PromoTemplateLinkEntity,
        promoTemplatesMap: Map<String, PromoTemplateEntity>
    ): PromoTemplate? {
        return promoTemplatesMap[promoTemplateLink.id].also { entity ->
            if (entity == null) {
                log("Can't find ${PromoTemplateEntity::class.simpleName} with id: '${promoTemplateLink.id}'. Skipping it.")
            }
        }?.let(promoTemplateMapper::toPromoTemplateData)
    }

    /**
     * Same rules as mapPlacements: link order kept, unknown segment ids logged and skipped, found
     * ones converted by segmentMapper.
     */
    private fun mapSegments(
        segmentLinks: List<SegmentLinkEntity>,
        segmentsMap: Map<String, SegmentEntity>
    ): List<UserSegment> {
        return segmentLinks.mapNotNull { segmentLink ->
            segmentsMap[segmentLink.id].let { segmentEntity ->
                if (segmentEntity == null) {
                    log("Can't find ${SegmentEntity::class.simpleName} with id: '${segmentLink.id}'. Skipping it.")
                }
                segmentEntity?.let(segmentMapper::toSegmentData)
            }
        }
    }

    /**
     * Same rules again for limits, converting each found entity with limitMapper.
     */
    private fun mapLimits(
        limitLinks: List<LimitLinkEntity>,
        limitsMap: Map<String, LimitEntity>
    ): List<LimitConfig> {
        return limitLinks.mapNotNull { limitLink ->
            limitsMap[limitLink.id].let { limitEntity ->
                if (limitEntity == null) {
                    log("Can't find ${LimitEntity::class.simpleName} with id: '${limitLink.id}'. Skipping it.")
                }
                limitEntity?.let(limitMapper::toLimitData)
            }
        }
    }

    /**
     * One-to-one value mapping; the exhaustive when fails to compile if a status value is added
     * without a branch.
     */
    private fun mapStatus(statusEntity: CampaignStatusEntity): CampaignStatus {
        return when (statusEntity) {
            CampaignStatusEntity.RUNNING -> CampaignStatus.RUNNING
            CampaignStatusEntity.SUSPENDED -> CampaignStatus.SUSPENDED
            CampaignStatusEntity.ARCHIVED -> CampaignStatus.ARCHIVED
        }
    }

    /**
     * One-to-one value mapping of target audiences, exhaustive in the same way.
     */
    private fun mapTargetUsers(targetUsersEntity: CampaignTargetUsersEntity): TargetUsers {
        return when (targetUsersEntity) {
            CampaignTargetUsersEntity.WITH_SUBSCRIPTION -> TargetUsers.WITH_SUBSCRIPTION
            CampaignTargetUsersEntity.WITHOUT_SUBSCRIPTION -> TargetUsers.WITHOUT_SUBSCRIPTION
            CampaignTargetUsersEntity.ALL -> TargetUsers.ALL
        }
    }

    /**
     * Must stay in step with the dispatch in mapCampaign: both switch on the same
     * CampaignTypeEntity values.
     */
    private fun mapType(typeEntity: CampaignTypeEntity): CampaignType {
        return when (typeEntity) {
            CampaignTypeEntity.INTERSTITIAL -> CampaignType.INTERSTITIAL
            CampaignTypeEntity.EXTERNAL -> CampaignType.EXTERNAL
            CampaignTypeEntity.CROSS_PROMO -> CampaignType.CROSS_PROMO
            CampaignTypeEntity.SUBSCRIPTION -> CampaignType.SUBSCRIPTION
            CampaignTypeEntity.RATE_REQUEST_CUSTOM -> CampaignType.RATE_REQUEST_CUSTOM
            CampaignTypeEntity.RATE_REQUEST_NATIVE -> CampaignType.RATE_REQUEST_NATIVE
            CampaignTypeEntity.CUSTOM -> CampaignType.CUSTOM
            CampaignTypeEntity.NOTIFICATION -> CampaignType.NOTIFICATION
            CampaignTypeEntity.PUSH_REQUEST_NATIVE -> CampaignType.PUSH_REQUEST_NATIVE
        }
    }

    /**
     * Every message from this class is sent with the fixed tag "CampaignMapper".
     */
    private fun log(message: String) = logger.log("CampaignMapper", message)
}
