// Stand-in for the state kotlinx.serialization's PolymorphicSerializer keeps private: a = the base class, b = the class annotations its descriptor carries.
package Zd

import kotlin.reflect.KClass

class e_2(@JvmField val a: KClass<*>, @JvmField val b: List<Annotation>)
