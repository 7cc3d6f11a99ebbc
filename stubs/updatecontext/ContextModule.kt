// Stand-in for Play Core's (in-app update) internal Dagger module/instance holder (Play Core is not served here):
// provides the value it holds.
package updatecontext

class ContextModule(@JvmField val value: Any?, @JvmField val kind: Int) : dagger.internal.Provider<Any?> {
    override fun get(): Any? = value
}
