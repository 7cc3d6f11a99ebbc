/*
 * Forwards to views.ViewFinder.findChildViewById and casts the result to the caller's view type
 * without a check.
 */
package F;

import android.view.View;

/** Second name of views.ViewFinder with the typed lookup the Java view bindings use. */
public final class ViewFinder {
  private ViewFinder() {}

  @SuppressWarnings("unchecked")
  public static <T extends View> T findChildViewById(int id, View rootView) {
    return (T) views.ViewFinder.findChildViewById(id, rootView);
  }
}
