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
import converters.ValueConverter
import java.util.concurrent.Callable

class FeaturesModule : PipeModule<PromoManager, ServiceLookup, FeaturesDependencies>() {
    /**
     * Converters keyed by value class. This map is handed to every FeaturesDependenciesImpl built
     * by the provider.
     */
    private val handlers = mutableMapOf<Class<out Any>, ValueConverter<out Any>>()

    override fun getDependenciesProvider(
        provider: Callable<AppComponent>
    ): Callable<FeaturesDependencies> {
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
