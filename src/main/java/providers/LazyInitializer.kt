/*
 * Wraps an owner as a no-argument function that always returns that same owner.
 */
package providers

/** The initializer a screen hands to LazyFactory; [kind] 8 (the weekly trial) yields the screen itself. */
class LazyInitializer(private val owner: Any, private val kind: Int) : () -> Any {
    override fun invoke(): Any = owner
}
