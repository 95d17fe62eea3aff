/*
 * Turns a JSON configuration into a PromoManager. buildOutput decodes the segments into user
 * segments and the campaign-related arrays into campaign data, maps that through
 * campaignToPromoMapper, and builds a PromoControllerImpl from the result and app component
 * services. Before it returns, it subscribes to the activity state stream, so each promo activity
 * reported as created receives this module's Dependencies on the main thread. Dependencies are
 * built only when the provider callable is invoked, by wrapping the AppComponent in
 * DependenciesImpl. Any failure while parsing or building is logged with the whole JSON and
 * rethrown as IllegalArgumentException.
 */
package promo.campaign

import app.di5.AppComponent
import app.dependencies.Dependencies
import app.dependencies.DependenciesImpl
import app.lifecycle2.ActivityEvent
import app.promo.mapping.CampaignToPromoMapper
import app.promo2.PromoControllerImpl
import app.promo2.PromoManager
import app.promos.mapper.CampaignMapper
import app.promos.mapper.SegmentMapper
import campaign.CampaignDataProvider
import com.dradario.custompromos.config.entities.data.campaign.CampaignEntity
import com.dradario.custompromos.config.entities.data.limit.LimitEntity
import com.dradario.custompromos.config.entities.data.placement.PlacementEntity
import com.dradario.custompromos.config.entities.data.promotemplate.PromoTemplateEntity
import com.dradario.custompromos.config.entities.data.segment.SegmentEntity
import schedulers.MainSchedulerProvider
import functions.Consumer
import functions.Function
import functions.Predicate
import segments.UserSegment
import kotlinx.serialization.KSerializer
import module.pipeline.PipeModule
import promo.activity.PromoActivityBase
import serializers.SerializerLookup
import parsing.JsonParser
import java.util.concurrent.Callable
import kotlin.reflect.typeOf
import org.json.JSONArray
import org.json.JSONObject

internal class CampaignModule constructor(
    private val jsonParser: JsonParser,
    private val segmentMapper: SegmentMapper,
    private val campaignMapper: CampaignMapper,
    private val campaignToPromoMapper: CampaignToPromoMapper
) : PipeModule<Map<String, String>, PromoManager, Dependencies>() {

    /**
     * Each call of the returned callable builds a new DependenciesImpl from a fresh
     * provider.call().
     */
    override fun getDependenciesProvider(
        provider: Callable<AppComponent>
    ): Callable<Dependencies> = CampaignDependenciesCallable(provider)

    /** Decodes this array as a list of [T] using the serializers known to [jsonParser]. */
    private inline fun <reified T> JSONArray.toEntityList(): List<T> {
        // The org.json array is turned back into text so the kotlinx decoder can parse it; typeOf
        // keeps the element type only because the function is inline and reified.
        val text = toString()
        // The lookup is asked for exactly List<T>, which is what makes this cast hold.
        @Suppress("UNCHECKED_CAST")
        val serializer = SerializerLookup.serializer(jsonParser.serializersModule, typeOf<List<T>>()) as KSerializer<List<T>>
        return jsonParser.decodeFromString(serializer, text)
    }

    /**
     * All five arrays must be present, because getJSONArray throws JSONException on a missing key;
     * buildOutput wraps that in IllegalArgumentException.
     */
    private fun parseCampaigns(json: JSONObject): List<CampaignDataProvider> {
        return campaignMapper.mapCampaigns(
            campaigns = json.getJSONArray("campaigns").toEntityList<CampaignEntity>(),
            placements = json.getJSONArray("ad-placements").toEntityList<PlacementEntity>(),
            templates = json.getJSONArray("promo-templates").toEntityList<PromoTemplateEntity>(),
            segments = json.getJSONArray("segments").toEntityList<SegmentEntity>(),
            limits = json.getJSONArray("limits").toEntityList<LimitEntity>()
        )
    }

    /**
     * The segments array is also decoded in parseCampaigns; here each entity becomes a UserSegment
     * and list order is kept.
     */
    private fun parseSegments(json: JSONObject): List<UserSegment> {
        val entityList = json.getJSONArray("segments").toEntityList<SegmentEntity>()
        return entityList.map(segmentMapper::toSegmentData)
    }

    private fun bindPromoActivities(
        dependencies: Dependencies
    ) {
        // The filter must come before the map, because the map casts without checking. The
        // returned subscription is not kept, so every buildOutput call that reaches this point
        // adds another subscriber.
        dependencies.appComponent.activityStateProvider
            .filter(CreatedPromoActivityFilter.INSTANCE)
            .map(PromoActivityMapper.INSTANCE)
            .observeOn(MainSchedulerProvider.get())
            .subscribe(PromoActivityBinder(dependencies))
    }

    override fun buildOutput(
        json: JSONObject,
        dependencies: Dependencies
    ): PromoManager {
        val logger = dependencies.appComponent.logger
        return try {
            // Parsing and mapping run before bindPromoActivities, so a configuration that fails to
            // parse never subscribes to activity events.
            val segments = parseSegments(json)
            val campaigns = parseCampaigns(json)
            val promoData = campaignToPromoMapper.mapCampaigns(campaigns, dependencies)
            bindPromoActivities(dependencies)
            PromoControllerImpl(
                campaigns = promoData,
                analyticsSender = dependencies.appComponent.analyticsSender,
                logger = logger,
                storage = dependencies.appComponent.preferences,
                appInfo = dependencies.appComponent.appInfo,
                activityProvider = dependencies.appComponent.activityStateProvider,
                analyticsStorage = dependencies.analytics,
                userSegments = segments
            )
        } catch (error: Throwable) {
            // The whole JSON is logged to help find the bad entry.
            logger.error(TAG, "Can't parse campaigns. Json: $json")
            // Any Throwable, including one from the mappers or the controller constructor, leaves
            // as one exception type with the cause kept.
            throw IllegalArgumentException("Can't parse campaigns", error)
        }
    }

    private class CampaignDependenciesCallable(private val provider: Callable<AppComponent>) : Callable<Dependencies> {
        override fun call(): Dependencies {
            return DependenciesImpl(provider.call())
        }
    }

    /**
     * A null activity is ignored; a non-null one receives the dependencies captured when the
     * module subscribed.
     */
    private class PromoActivityBinder(
        private val dependencies: Dependencies
    ) : Consumer<PromoActivityBase?> {

        override fun accept(promoActivity: PromoActivityBase?) {
            promoActivity?.provideDependencies(dependencies)
        }
    }

    private class PromoActivityMapper : Function<ActivityEvent, PromoActivityBase> {

        override fun apply(activityVisibility: ActivityEvent): PromoActivityBase {
            // The cast relies on CreatedPromoActivityFilter having already seen a
            // PromoActivityBase behind this same reference.
            return activityVisibility.activityRef.get() as PromoActivityBase
        }

        companion object {

            /**
             * The mapper holds no state, so one shared instance serves every subscription.
             */
            val INSTANCE = PromoActivityMapper()
        }
    }

    private class CreatedPromoActivityFilter : Predicate<ActivityEvent> {
        override fun test(activityVisibility: ActivityEvent): Boolean {
            val activity = activityVisibility.activityRef.get()
            // Only CREATED events pass. A null referent fails the is check, so it is dropped.
            return activityVisibility.type == ActivityEvent.EventType.CREATED && activity is PromoActivityBase
        }

        companion object {

            /**
             * The filter holds no state and is shared like the mapper.
             */
            val INSTANCE = CreatedPromoActivityFilter()
        }
    }
}

/**
 * This is the file-level tag used for CampaignModule's log lines.
 */
private const val TAG = "CampaignModule"
