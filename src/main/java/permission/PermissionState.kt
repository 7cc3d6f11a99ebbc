/*
 * Holds one volatile flag, so writes made on any thread reach readers at once.
 */
package permission

object PermissionState {
    /** Raised to show MainActivity's storage permission sheet once. */
    @Volatile
    var showPermissionDialog = false
}
