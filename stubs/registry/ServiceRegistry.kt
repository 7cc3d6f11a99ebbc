// Stand-in for a dependency registry library (not served here): register(type).provides(impl) records one binding.
package registry

class ServiceRegistry {
    val bindings = LinkedHashMap<Class<*>, Class<*>>()

    fun register(contract: Class<*>) = Registration(contract)

    inner class Registration(private val contract: Class<*>) {
        fun provides(implementation: Class<*>) {
            bindings[contract] = implementation
        }
    }
}
