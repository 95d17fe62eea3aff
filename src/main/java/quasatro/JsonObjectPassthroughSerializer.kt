/*
 * Accepts a primitive whose content is empty as an empty JsonObject and passes every other element
 * to the JsonObject serializer unchanged; encoding is left as is.
 */
package quasatro

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonTransformingSerializer

internal object JsonObjectPassthroughSerializer : JsonTransformingSerializer<JsonObject>(JsonObject.serializer()) {

    override fun transformDeserialize(element: JsonElement): JsonElement {
        // Non-primitives turn the safe cast into null, so the comparison with true fails and they
        // take the else branch.
        return if ((element as? JsonPrimitive)?.content?.isEmpty() == true) {
            JsonObject(mapOf())
        } else {
            element
        }
    }
}
