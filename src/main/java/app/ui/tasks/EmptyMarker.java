/*
 * Memberless marker type; ActivityInitCallback casts the activity's generated component through
 * it.
 */
package app.ui.tasks;

public interface EmptyMarker {
}
