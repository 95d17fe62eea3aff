/*
 * Caches serializers per Java class and then per list of type arguments. compute runs on a miss,
 * and its outcome, failure included, is stored as a Result, so later calls return it instead of
 * recomputing or throwing.
 */
package app.serialization

import kotlinx.serialization.KSerializer
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KType

class SerializerCache<T>(
        val compute: (KClass<Any>, List<KType>) -> KSerializer<T>
) : SerializerSource<T> {

    val cache = ConcurrentHashMap<Class<*>, TypeCache<T>>()

    override fun getSerializer(
            key: KClass<Any>, types: List<KType>
    ): Result<KSerializer<T>> = cache.getOrPut(key.java) { TypeCache() }.serializers.let {
        it.getOrPut(types) { runCatching { compute(key, types) } }
    }

}
