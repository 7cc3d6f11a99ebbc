// Stand-in for one of Play Core's (in-app update) internal Dagger factories (Play Core is not served here):
// the update service it would build is absent, so it provides nothing.
package components

class ProviderFactory(dependency: Any?, kind: Int) : dagger.internal.Provider<Any?> {
    override fun get(): Any? = null
}
