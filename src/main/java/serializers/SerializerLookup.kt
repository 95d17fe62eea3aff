package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer
import kotlin.reflect.KType

/**
 * Finds the serializer of a type, looking first at the polymorphic and contextual serializers of
 * the given module, then at the built-in and generated ones.
 */
object SerializerLookup {
    @JvmStatic
    fun serializer(module: SerializersModule, type: KType): KSerializer<Any?> = module.serializer(type)
}
