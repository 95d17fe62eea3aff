/*
 * Turns a JSON configuration into a ServiceLookup of feature values by handing the "features"
 * object to JsonFeatureSource together with a table of converters keyed by class. The converter
 * table is created with the module and passed to each FeaturesDependenciesImpl that the provider
 * builds. If "features" is missing or is not an object, the problem is logged and
 * ServiceLookup.empty() is returned instead of an error.
 */
package promo.campaign

import app.di5.AppComponent
import app.lookup.ServiceLookup
import app.promo2.PromoManager
import features.JsonFeatureSource
import module.pipeline.PipeModule
import org.json.JSONException
import org.json.JSONObject
import featuredependencies.FeaturesDependencies
import featuredependencies.FeaturesDependenciesImpl
import converters.ObjectConverter
import converters.ValueConverter
import pads.loops.dj.make.music.beat.common.entity.SamplePack
import java.util.concurrent.Callable

class FeaturesModule : PipeModule<PromoManager, ServiceLookup, FeaturesDependencies>() {
    /**
     * Only SamplePack has a converter here; it reads the string under "value" and throws
     * JSONException if that key is missing.
     */
    private val handlers = mutableMapOf<Class<out Any>, ValueConverter<out Any>>(
        // A sample pack, such as the exit popup's gift, is written {"value": "<pack>"}.
        SamplePack::class.java to object : ObjectConverter<SamplePack>() {
            override fun convert(obj: JSONObject) = SamplePack(obj.getString("value"))
        }
    )

    override fun getDependenciesProvider(
        provider: Callable<AppComponent>
    ): Callable<FeaturesDependencies> {
        // Each call builds new dependencies from a fresh provider.call() and the same handlers
        // map.
        return object : Callable<FeaturesDependencies> {
            override fun call(): FeaturesDependencies {
                return FeaturesDependenciesImpl(
                    appComponent = provider.call(),
                    parsers = handlers
                )
            }
        }
    }

    override fun buildOutput(
        json: JSONObject,
        dependencies: FeaturesDependencies
    ): ServiceLookup {
        val logger = dependencies.appComponent.logger
        return try {
            JsonFeatureSource(json.getJSONObject("features"), dependencies.parsers, logger).also {
                logger.debug(TAG, "result : $it")
            }
        } catch (error: JSONException) {
            logger.error(TAG, "Can't find features in json")
            ServiceLookup.empty()
        }
    }

    companion object {
        private val TAG = FeaturesModule::class.java.simpleName
    }

}
