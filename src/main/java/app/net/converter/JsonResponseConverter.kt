package app.net.converter

import kotlin.reflect.KType
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import okhttp3.ResponseBody

/**
 * This is an implementation of a [ResponseConverter] specifically for retrofit based on kotlinx.serialization.
 * See the docs for [KType] for more details
 */
class JsonResponseConverter<out E>(private val kType: KType) : ResponseConverter<ResponseBody, E> {

    /**
     * The unchecked cast relies on kType describing E. use closes the body even when decoding
     * throws.
     */
    @Suppress("UNCHECKED_CAST")
    override fun convert(responseBody: ResponseBody?): E? = responseBody?.use { body ->
        body.string()?.let { json.decodeFromString(Json.serializersModule.serializer(kType), it) as E }
    }

    companion object {

        @OptIn(ExperimentalSerializationApi::class)
        private val json = Json {
            // Unknown keys are skipped. With coerceInputValues, invalid values fall back to
            // property defaults.
            ignoreUnknownKeys = true
            isLenient = true
            prettyPrint = false
            coerceInputValues = true
        }
    }
}
