// Stand-ins for kotlinx.serialization's class-value serializer cache internals.
package cache

import java.lang.ref.SoftReference
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer

interface SerializerCache<T> {
    fun get(key: KClass<Any>): KSerializer<T>?
}

class CacheEntry<T>(@JvmField val serializer: KSerializer<T>?)

class MutableSoftReference<T> {
    @JvmField @Volatile var reference: SoftReference<T> = SoftReference(null)

    @Synchronized
    fun getOrSetWithLock(factory: () -> T): T {
        reference.get()?.let { return it }
        val value = factory()
        reference = SoftReference(value)
        return value
    }
}

class ClassValueReferences {
    /**
     * Holds each class in a plain synchronized HashMap, which keeps the class strongly reachable,
     * unlike the java.lang.ClassValue subclass in kotlinx.serialization.
     */
    private val references = HashMap<Class<*>, MutableSoftReference<Any?>>()

    @Synchronized
    fun get(type: Class<*>): Any = references.getOrPut(type) { MutableSoftReference() }
}
