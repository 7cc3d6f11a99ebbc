/*
 * A single-method interface, so Kotlin lambdas can serve as providers.
 */
package inject

/** A source of one kind of instance, as a component's provider. */
fun interface InstanceProvider {
    fun get(): Any?
}
