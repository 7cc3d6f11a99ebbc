// Stand-in for Firebase components' lazily instantiated registrar (by class name).
package components

class LazyRegistrar(@JvmField val className: String, @JvmField val kind: Int)
