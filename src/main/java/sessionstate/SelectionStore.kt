/*
 * One process-wide field, null until a type has been picked.
 */
package sessionstate

/** The name of the code type picked last in a create screen's grid, for the create form. */
object SelectionStore {
    @JvmField
    var selectedName: String? = null
}
