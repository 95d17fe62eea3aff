/*
 * Builds the promo service and its mappers through stateless factory functions, and builds a JSON
 * format that decodes polymorphic campaign, template and creative entities. createPromoService
 * creates each mapper and passes them, with the logger, into PromoServiceImpl. Because every
 * factory calls a constructor, each call returns new instances. The JSON format is built
 * separately from the service wiring, and nothing here passes it to the service.
 */
package app.promos

import logging.Logger
import app.promo.mapping.CampaignConfigMapper
import app.promo.mapping.CampaignToPromoMapper
import app.promos.mapper.CreativeMapper
import app.promos.mapper.InAppMapper
import app.promos.mapper.LimitMapper
import app.promos.mapper.PlacementMapper
import app.promos.mapper.PromoServiceImpl
import app.promos.mapper.PromoTemplateMapper
import app.promos.mapper.SegmentMapper
import com.dradario.custompromos.config.entities.data.campaign.CampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.LanviTecCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.CustomCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.ExternalCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.InterstitialCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.NotificationCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.PushRequestNativeCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.RateRequestCustomCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.RateRequestNativeCampaignEntity
import com.dradario.custompromos.config.entities.data.campaign.types.SubscriptionCampaignEntity
import com.dradario.custompromos.config.entities.data.creative.CreativeEntity
import com.dradario.custompromos.config.entities.data.creative.types.BannerCreativeEntity
import com.dradario.custompromos.config.entities.data.creative.types.HtmlCreativeEntity
import com.dradario.custompromos.config.entities.data.creative.types.NotificationCreativeEntity
import com.dradario.custompromos.config.entities.data.creative.types.SystemAlertCreativeEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateEntity
import com.dradario.custompromos.config.entities.data.promotemplate.types.NotificationPromoTemplateEntity
import com.dradario.custompromos.config.entities.data.promotemplate.types.RegularPromoTemplateEntity
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass

internal object PromoModule {

    @JvmStatic
    fun createPromoService(logger: Logger): PromoServiceImpl {
        // Every mapper is built anew here, so services from separate calls share no mapper
        // objects.
        val promoEntityMapper = createEntityMapper()
        val creativeMapper = createCreativeMapper()
        // The creative mapper must be created first because the template mapper takes it as a
        // constructor dependency.
        val creativeEntityMapper = createCreativeEntityMapper(creativeMapper)
        val campaignConfigMapper = createConfigMapper()
        val campaignConverter = createDefaultLimitMapper()
        // Arguments are positional, and the local names differ from their types: promoEntityMapper
        // is a PlacementMapper, creativeEntityMapper a PromoTemplateMapper, campaignConfigMapper a
        // SegmentMapper, and campaignConverter a LimitMapper.
        return PromoServiceImpl(promoEntityMapper, creativeEntityMapper, campaignConfigMapper, campaignConverter, logger)
    }

    @JvmStatic
    fun createEntityMapper() = PlacementMapper()

    @JvmStatic
    fun createCreativeEntityMapper(creativeMapper: CreativeMapper) = PromoTemplateMapper(creativeMapper)

    @JvmStatic
    fun createConfigMapper() = SegmentMapper()

    @JvmStatic
    fun createDefaultLimitMapper() = LimitMapper()

    fun createMelroTecMapper(campaignToMelroTecMapper: CampaignConfigMapper) = CampaignToPromoMapper(campaignToMelroTecMapper)

    @JvmStatic
    fun createDefaultMelroTecMapper() = createMelroTecMapper(createCampaignPromoMapper())

    @JvmStatic
    fun createCampaignPromoMapper() = CampaignConfigMapper()

    @JvmStatic
    fun createCreativeMapper() = CreativeMapper()

    /**
     * Returns an InAppMapper, built with no dependencies.
     */
    @JvmStatic
    fun createPromoTemplateMapper() = InAppMapper()

    @JvmStatic
    fun createJsonFormat(): Json {
        // Registers concrete subclasses so that fields typed as the abstract base can be encoded
        // and decoded. A subtype that is not listed here fails to deserialize with a serialization
        // error.
        val module = SerializersModule {
            // Nine campaign subtypes are registered; the class discriminator in the JSON selects
            // which one is decoded.
            polymorphic(CampaignEntity::class) {
                subclass(LanviTecCampaignEntity::class)
                subclass(CustomCampaignEntity::class)
                subclass(ExternalCampaignEntity::class)
                subclass(InterstitialCampaignEntity::class)
                subclass(NotificationCampaignEntity::class)
                subclass(RateRequestCustomCampaignEntity::class)
                subclass(RateRequestNativeCampaignEntity::class)
                subclass(SubscriptionCampaignEntity::class)
                subclass(PushRequestNativeCampaignEntity::class)
            }

            // Only two template subtypes, notification and regular, are accepted for
            // PromoTemplateEntity fields.
            polymorphic(PromoTemplateEntity::class) {
                subclass(NotificationPromoTemplateEntity::class)
                subclass(RegularPromoTemplateEntity::class)
            }

            // Four creative subtypes are accepted for CreativeEntity fields.
            polymorphic(CreativeEntity::class) {
                subclass(BannerCreativeEntity::class)
                subclass(HtmlCreativeEntity::class)
                subclass(NotificationCreativeEntity::class)
                subclass(SystemAlertCreativeEntity::class)
            }
        }
        return Json {
            // Accepts relaxed JSON syntax, such as unquoted strings.
            isLenient = true
            // Payloads may carry fields the entities don't declare without failing decoding, so
            // newer configs still parse.
            ignoreUnknownKeys = true
            // Without this module, the polymorphic base types would have no registered subclasses
            // to decode into.
            serializersModule = module
        }
    }
}
