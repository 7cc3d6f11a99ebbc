// Stands in for myTarget's mediation network entry (myTarget SDK is not served): its name, params and stats.
package adengine

class NetworkConfig(@JvmField val name: String) {
    @JvmField
    val params: Map<String, String> = HashMap()
    @JvmField
    val stats: Any? = null
}
