/*
 * Chooses the concrete PlacementEntity type from which JSON keys are present, not from a class
 * tag. Deserializing reads the whole element from a JsonDecoder and checks three keys. It then
 * decodes the same object again with the chosen subtype's generated serializer. Serializing writes
 * an empty structure.
 */
package quasatro

import com.dradario.custompromos.config.entities.data.placement.PlacementEntity
import com.dradario.custompromos.config.entities.data.placement.types.FixedSetPlacementEntity
import com.dradario.custompromos.config.entities.data.placement.types.RepeatedPlacementEntity
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject

internal object PlacementEntitySerializer : KSerializer<PlacementEntity> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.dradario.custompromos.config.entities.data.placement.PlacementEntity")

    override fun deserialize(decoder: Decoder): PlacementEntity {
        val jsonDecoder =
            decoder as? JsonDecoder ?: throw SerializationException("Expected decoder as JsonDecoder. Actual: ${decoder::class}")
        // The whole tree has to be read before choosing a subtype, because a Decoder can't be
        // rewound once fields are consumed.
        val jsonElement = jsonDecoder.decodeJsonElement()
        val jsonObject = jsonElement as? JsonObject
            ?: throw SerializationException("Expected JsonObject for ${jsonElement::class}")

        val eventNumbers = jsonObject["event_numbers"]
        val startingFrom = jsonObject["starting_from"]
        val repeatEvery = jsonObject["repeat_every"]

        // && binds tighter than ||, so this reads eventNumbers present OR both others present;
        // {"starting_from":1} alone reaches the exception.
        if (eventNumbers != null || startingFrom != null && repeatEvery != null) {
            // When event_numbers appears together with the repeat keys, the fixed-set form wins.
            val deserializer = if (eventNumbers != null) {
                FixedSetPlacementEntity.serializer()
            } else {
                RepeatedPlacementEntity.serializer()
            }
            // Decoding through jsonDecoder.json keeps the caller's Json configuration for the
            // subtype.
            return jsonDecoder.json.decodeFromJsonElement(deserializer, jsonObject)
        } else {
            throw SerializationException(
                """
                Couldn't parse class "${PlacementEntity::class.simpleName}". 
                Expecting either "event_numbers" or both "starting_from" and "repeat_every".
                Actual values: "event_numbers": $eventNumbers, "starting_from": $startingFrom, "repeat_every": $repeatEvery.
            """.trimIndent()
            )
        }
    }

    override fun serialize(encoder: Encoder, value: PlacementEntity) {
        // Writes an empty structure whatever the value holds, since the descriptor declares no
        // elements.
        encoder.beginStructure(descriptor)
            .endStructure(descriptor)
    }
}
