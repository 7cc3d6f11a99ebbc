// Stand-ins for kotlinx.serialization's parametrized serializer cache internals.
package app.serialcache

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer

interface ParametrizedCache {
    fun get(key: KClass<Any>, types: ArrayList<KType>): Result<KSerializer<Any>?>
}

class CacheEntry {
    @JvmField val serializers: Any = ConcurrentHashMap<Any, Any>()
}

data class TypeKey(val type: KType)
