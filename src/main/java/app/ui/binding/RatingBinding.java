/*
 * Binds a ConstraintLayout with a title, a subtitle and a RatingBar. inflate inflates the tree
 * unattached and requires five child views in a fixed order. It throws NullPointerException naming
 * the first absent one; the binding keeps three of them plus the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import F.ViewFinder;

public final class RatingBinding {
  public final ConstraintLayout root;

  public final TextView title;

  public final TextView subtitle;

  public final RatingBar ratingBar;

  public RatingBinding(ConstraintLayout rootView, TextView title,
      TextView subtitle, RatingBar ratingBar) {
    this.root = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.ratingBar = ratingBar;
  }

  public static RatingBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(2131558652, null, false);
    // Each id is assigned to viewId before its lookup runs, so the error message at the end names
    // the lookup that failed.
    int viewId = 2131362215;
    missingId: {
      TextView title = ViewFinder.findChildViewById(2131362215, rootView);
      if (title == null) {
        break missingId;
      }

      viewId = 2131362251;
      TextView subtitle = ViewFinder.findChildViewById(2131362251, rootView);
      if (subtitle == null) {
        break missingId;
      }

      viewId = 2131363623;
      RatingBar ratingBar = ViewFinder.findChildViewById(2131363623, rootView);
      if (ratingBar == null) {
        break missingId;
      }

      // These two text views are checked but not stored, so inflate fails if either is absent even
      // though the binding never exposes them.
      viewId = 2131363947;
      TextView texView1 = ViewFinder.findChildViewById(2131363947, rootView);
      if (texView1 == null) {
        break missingId;
      }

      viewId = 2131363958;
      TextView texView2 = ViewFinder.findChildViewById(2131363958, rootView);
      if (texView2 == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout root; another type throws ClassCastException.
      return new RatingBinding((ConstraintLayout) rootView, title, subtitle, ratingBar);
    }
    String resourceName = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
