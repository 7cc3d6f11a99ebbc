/*
 * One plain process-wide flag, false until a sheet sets it.
 */
package state

/** Whether a permission bottom sheet is open. */
object DialogState {
    var isPermissionDialogOpen = false
}
