/*
 * Holds a ConstraintLayout root with two buttons and two text views. The static inflate method
 * builds the view tree, looks up each required child in a fixed order, and returns a binding
 * holding all four. If any lookup returns null, it throws instead. The constructor only stores
 * references, so code that builds a binding directly must supply the views itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import F.ViewFinder;

public final class ButtonsBinding {
  public final ConstraintLayout root;

  public final Button confirmButton;

  public final Button cancelButton;

  public final TextView texView1;

  public final TextView textView2;

  public ButtonsBinding(ConstraintLayout rootView, Button confirmButton,
      Button cancelButton, TextView texView1, TextView textView2) {
    this.root = rootView;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.texView1 = texView1;
    this.textView2 = textView2;
  }

  /**
   * The tree is inflated with no parent and is not attached, so the caller must add root to a
   * container. viewId is set just before each lookup, so when the labelled block is left early it
   * holds the id that was missing.
   */
  public static ButtonsBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(2131558642, null, false);
    int viewId = 2131362215;
    missingId: {
      Button confirmButton = ViewFinder.findChildViewById(2131362215, rootView);
      if (confirmButton == null) {
        break missingId;
      }

      viewId = 2131362243;
      Button cancelButton = ViewFinder.findChildViewById(2131362243, rootView);
      if (cancelButton == null) {
        break missingId;
      }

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

      return new ButtonsBinding((ConstraintLayout) rootView, confirmButton, cancelButton, texView1,
          texView2);
    }
    String resourceName = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
