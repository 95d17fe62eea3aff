/*
 * Decodes the "inapps" array of a JSON configuration into InAppEntity objects, converts each one
 * with inAppMapper, and returns them in order inside an InAppsResult. The array is turned back
 * into text and parsed by jsonParser, using a serializer looked up for List<InAppEntity>.
 * Dependencies are a ParentWrapper around the AppComponent, built on each provider call;
 * buildOutput never reads them.
 */
package promo.campaign

import app.di5.AppComponent
import app.lookup.ServiceLookup
import app.promos.mapper.InAppMapper
import app.wrapper.ParentWrapper
import com.dradario.custompromos.config.entities.data.inapp.InAppEntity
import kotlinx.serialization.KSerializer
import module.pipeline.PipeModule
import serializers.SerializerLookup
import parsing.JsonParser
import java.util.concurrent.Callable
import kotlin.reflect.typeOf
import org.json.JSONArray
import org.json.JSONObject

class InAppModule(
    private val jsonParser: JsonParser,
    private val inAppMapper: InAppMapper
) : PipeModule<ServiceLookup, InAppsResult, ParentWrapper>() {

    override fun getDependenciesProvider(
        provider: Callable<AppComponent>
    ): Callable<ParentWrapper> = InAppDependenciesCallable(provider)

    /** Decodes this array as a list of [T] using the serializers known to [jsonParser]. */
    private inline fun <reified T> JSONArray.toEntityList(): List<T> {
        val text = toString()
        @Suppress("UNCHECKED_CAST")
        val serializer = SerializerLookup.serializer(jsonParser.serializersModule, typeOf<List<T>>()) as KSerializer<List<T>>
        return jsonParser.decodeFromString(serializer, text)
    }

    override fun buildOutput(json: JSONObject, dependencies: ParentWrapper): InAppsResult {
        // A missing "inapps" key is not caught here; getJSONArray throws JSONException to the
        // caller, unlike the features step, which falls back to an empty lookup.
        val inAppEntities = json.getJSONArray("inapps").toEntityList<InAppEntity>()
        return InAppsResult(inAppEntities.map(inAppMapper::toInAppData))
    }

    private class InAppDependenciesCallable(private val provider: Callable<AppComponent>) : Callable<ParentWrapper> {
        override fun call(): ParentWrapper {
            return ParentWrapper(provider.call())
        }
    }
}
