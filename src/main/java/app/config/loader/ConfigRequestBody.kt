/*
 * Turns a config request entity into a JSON POST body. toString encodes the entity with a
 * serializer looked up in the parser's serializers module, and writeTo writes that same text to
 * the sink. Logging the body and sending it use one encoding, so the logged text matches what is
 * sent.
 */
package app.config.loader

import app.bytes.BufferedSink
import com.dradario.custompromos.config.entities.data.ConfigRequestEntity
import kotlinx.serialization.json.Json as JsonParser
import kotlin.reflect.typeOf
import kotlinx.serialization.KSerializer
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import serialization.SerializerLookup

internal class ConfigRequestBody(
        private val jsonParser: JsonParser,
        private val configRequestEntity: ConfigRequestEntity) : RequestBody() {
    override fun contentType(): MediaType? = "application/json".toMediaTypeOrNull()

    // Serializes the request entity with a serializer resolved from the parser's module
    @OptIn(ExperimentalStdlibApi::class)
    override fun toString(): String = with(jsonParser) {
        @Suppress("UNCHECKED_CAST")
        val serializer = SerializerLookup.serializer(serializersModule, typeOf<ConfigRequestEntity>())
                as KSerializer<ConfigRequestEntity>
        encodeToString(serializer, configRequestEntity)
    }

    override fun writeTo(sink: BufferedSink) {
        // This encodes again on every call, and Kotlin's toByteArray defaults to UTF-8.
        sink.write(toString().toByteArray())
    }
}
