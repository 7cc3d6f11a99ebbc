/*
 * A process-wide set that ActivityCallbacks fills and empties, kept in creation order.
 */
package lifecycle

/** Identity hashes of the activities that are created and not yet destroyed. */
object ActivityConstants {
    val ids = LinkedHashSet<Int>()
}
