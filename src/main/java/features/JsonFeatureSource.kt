/*
 * Looks up a feature by name in a JSON object and maps the matching sub-object to the requested
 * class. The mapping goes through JsonMapper, with an AnnotatedStateResolver built from the given
 * value converters. A lookup returns null when the name is absent, when its value is not an
 * object, or when mapping throws IllegalStateException, and it logs each of these cases.
 */
package features

import app.lookup.ServiceLookup
import logging.Logger
import converters.ValueConverter
import org.json.JSONObject

class JsonFeatureSource(
    private val json: JSONObject,
    private val parsers: Map<Class<*>, ValueConverter<*>>,
    private val logger: Logger
) : ServiceLookup {

    private val featureParser = AnnotatedStateResolver(parsers, logger)

    override fun <F> lookup(name: String, clazz: Class<F>): F? {
        val featureObject = json.optJSONObject(name)
        var feature: F? = null
        if (featureObject != null) {
            try {
                // Only IllegalStateException is caught; other exceptions propagate to the caller.
                feature = createParser(featureObject).mapTo(clazz)
            } catch (e: IllegalStateException) {
                logParseError(name, clazz, e)
            }
        } else
            logParseError(name, clazz)
        return feature
    }

    private fun createParser(json: JSONObject): JsonMapper {
        return JsonMapper(json, featureParser)
    }

    private fun <F> logParseError(
        name: String,
        clazz: Class<F>,
        t: Throwable? = null
    ) {
        // A missing name logs a text message, and a caught exception logs its stack trace.
        if (t == null)
            logger.e(TAG, "Cannot parse feature! name = " + name + ", class = " + clazz)
        else
            logger.error(TAG, t)
    }

    companion object {
        private val TAG = JsonFeatureSource::class.java.simpleName
    }
}
