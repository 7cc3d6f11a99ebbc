/*
 * Binds a large ConstraintLayout whose children include a CameraX PreviewView, a custom QR view, a
 * zoom SeekBar and six plain button views. inflate is the only method with logic. It inflates the
 * tree and checks many required ids in a fixed order. It also checks the children of one nested
 * view, then builds the binding from a subset of what it found. Only presence is verified. The
 * binding keeps twenty-one child views plus the root; the other views are looked up only so that
 * inflation fails when they are absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.button.MaterialButton;
import com.gardevex.qrscannerlite.R;
import com.gardevex.qrscannerlite.custom.CustomQRViewJava;

import F.ViewFinder;

public final class ScannerBinding {
  /**
   * The same object that inflate inflated, cast to ConstraintLayout, so the layout must have that
   * root type.
   */
  public final ConstraintLayout root;

  public final FrameLayout previewContainer;

  public final LinearLayout topBar;

  public final LinearLayout middleBar;

  public final LinearLayout bottomBar;

  public final ConstraintLayout cameraPanel;

  public final ConstraintLayout resultPanel;

  public final ConstraintLayout controlPanel;

  public final ImageView logoView;

  /**
   * A ConstraintLayout Group, which applies its visibility to the views it references. It is found
   * by id like any other child.
   */
  public final Group group;

  public final ConstraintLayout overlayPanel;

  /**
   * Stored for callers; this class does not configure the preview in any way.
   */
  public final PreviewView previewView;

  public final TextView hintText;

  public final View overlay;

  public final CustomQRViewJava qrView;

  /**
   * Filled from the local named zoomValue in inflate.
   */
  public final SeekBar zoomBar;

  /**
   * This field and the five after it are typed as plain View and are looked up through generated
   * R.id constants, not literal ids.
   */
  public final View premiumBtnCamera;

  public final View btnScanCamera;

  public final View btnScanImage;

  public final View btnFlash;

  public final View btnRotate;

  public final View btnGallery;

  /**
   * Stores the twenty-two references as given with no checks. A binding produced by inflate holds
   * only views whose lookup returned non-null.
   */
  public ScannerBinding(ConstraintLayout rootView,
      FrameLayout previewContainer, LinearLayout topBar,
      LinearLayout middleBar, LinearLayout bottomBar,
      ConstraintLayout cameraPanel, ConstraintLayout resultPanel,
      ConstraintLayout controlPanel, ImageView logoView, Group group,
      ConstraintLayout overlayPanel, PreviewView previewView,
      TextView hintText, View overlay, CustomQRViewJava qrView,
      SeekBar zoomBar, View premiumBtnCamera, View btnScanCamera, View btnScanImage,
      View btnFlash, View btnRotate, View btnGallery) {
    this.root = rootView;
    this.previewContainer = previewContainer;
    this.topBar = topBar;
    this.middleBar = middleBar;
    this.bottomBar = bottomBar;
    this.cameraPanel = cameraPanel;
    this.resultPanel = resultPanel;
    this.controlPanel = controlPanel;
    this.logoView = logoView;
    this.group = group;
    this.overlayPanel = overlayPanel;
    this.previewView = previewView;
    this.hintText = hintText;
    this.overlay = overlay;
    this.qrView = qrView;
    this.zoomBar = zoomBar;
    this.premiumBtnCamera = premiumBtnCamera;
    this.btnScanCamera = btnScanCamera;
    this.btnScanImage = btnScanImage;
    this.btnFlash = btnFlash;
    this.btnRotate = btnRotate;
    this.btnGallery = btnGallery;
  }

  /**
   * Inflates the layout with no parent and without attaching it, then checks each required view in
   * turn. The first null result ends the search, and NullPointerException is thrown naming that
   * view's resource. Many found views are not stored in the binding, so removing one of them from
   * the layout still breaks inflation.
   */
  public static ScannerBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(2131558684, null, false);
    // viewId holds the id of the lookup about to run, so each assignment must stay before its
    // lookup for the final message to name the right view.
    int viewId = 2131362044;
    missingId: {
      FrameLayout previewContainer = ViewFinder.findChildViewById(2131362044, rootView);
      if (previewContainer == null) {
        break missingId;
      }

      viewId = 2131362219;
      // Like several lookups below, this view is required but not kept; the check only makes
      // inflate fail when it is absent.
      ImageView scanLabe = ViewFinder.findChildViewById(2131362219, rootView);
      if (scanLabe == null) {
        break missingId;
      }

      viewId = 2131362234;
      LinearLayout topBar = ViewFinder.findChildViewById(2131362234, rootView);
      if (topBar == null) {
        break missingId;
      }

      viewId = 2131362236;
      LinearLayout middleBar = ViewFinder.findChildViewById(2131362236, rootView);
      if (middleBar == null) {
        break missingId;
      }

      viewId = 2131362253;
      MaterialButton toggleZoomButton = ViewFinder.findChildViewById(2131362253, rootView);
      if (toggleZoomButton == null) {
        break missingId;
      }

      viewId = 2131362255;
      LinearLayout bottomBar = ViewFinder.findChildViewById(2131362255, rootView);
      if (bottomBar == null) {
        break missingId;
      }

      viewId = 2131362257;
      ConstraintLayout cameraPanel = ViewFinder.findChildViewById(2131362257, rootView);
      if (cameraPanel == null) {
        break missingId;
      }

      viewId = 2131362258;
      ConstraintLayout resultPanel = ViewFinder.findChildViewById(2131362258, rootView);
      if (resultPanel == null) {
        break missingId;
      }

      viewId = 2131362259;
      MaterialButton selectFileButton = ViewFinder.findChildViewById(2131362259, rootView);
      if (selectFileButton == null) {
        break missingId;
      }

      viewId = 2131362282;
      ConstraintLayout controlPanel = ViewFinder.findChildViewById(2131362282, rootView);
      if (controlPanel == null) {
        break missingId;
      }

      viewId = 2131362645;
      ImageView logoView = ViewFinder.findChildViewById(2131362645, rootView);
      if (logoView == null) {
        break missingId;
      }

      viewId = 2131362646;
      TextView logoText = ViewFinder.findChildViewById(2131362646, rootView);
      if (logoText == null) {
        break missingId;
      }

      viewId = 2131362668;
      ImageView languageIconView = ViewFinder.findChildViewById(2131362668, rootView);
      if (languageIconView == null) {
        break missingId;
      }

      viewId = 2131362669;
      TextView languageText = ViewFinder.findChildViewById(2131362669, rootView);
      if (languageText == null) {
        break missingId;
      }

      viewId = 2131362685;
      Group group = ViewFinder.findChildViewById(2131362685, rootView);
      if (group == null) {
        break missingId;
      }

      viewId = 2131363067;
      ImageView arrowView = ViewFinder.findChildViewById(2131363067, rootView);
      if (arrowView == null) {
        break missingId;
      }

      viewId = 2131363126;
      TextView cameraControlView = ViewFinder.findChildViewById(2131363126, rootView);
      if (cameraControlView == null) {
        break missingId;
      }

      viewId = 2131363468;
      ConstraintLayout zoomLensAtor = ViewFinder.findChildViewById(2131363468, rootView);
      if (zoomLensAtor == null) {
        break missingId;
      }

      viewId = 2131363539;
      ConstraintLayout torchLensAtor = ViewFinder.findChildViewById(2131363539, rootView);
      if (torchLensAtor == null) {
        break missingId;
      }

      viewId = 2131363563;
      ImageView overlayImage = ViewFinder.findChildViewById(2131363563, rootView);
      if (overlayImage == null) {
        break missingId;
      }

      viewId = 2131363571;
      ConstraintLayout overlayPanel = ViewFinder.findChildViewById(2131363571, rootView);
      if (overlayPanel == null) {
        break missingId;
      }

      viewId = 2131363588;
      PreviewView previewView = ViewFinder.findChildViewById(2131363588, rootView);
      if (previewView == null) {
        break missingId;
      }

      viewId = 2131363658;
      ImageView imageView1 = ViewFinder.findChildViewById(2131363658, rootView);
      if (imageView1 == null) {
        break missingId;
      }

      viewId = 2131363659;
      TextView resultView = ViewFinder.findChildViewById(2131363659, rootView);
      if (resultView == null) {
        break missingId;
      }

      viewId = 2131363675;
      ImageView imageView2 = ViewFinder.findChildViewById(2131363675, rootView);
      if (imageView2 == null) {
        break missingId;
      }

      viewId = 2131363676;
      TextView textView2 = ViewFinder.findChildViewById(2131363676, rootView);
      if (textView2 == null) {
        break missingId;
      }

      viewId = 2131363677;
      ImageView imageView3 = ViewFinder.findChildViewById(2131363677, rootView);
      if (imageView3 == null) {
        break missingId;
      }

      viewId = 2131363678;
      TextView textView3 = ViewFinder.findChildViewById(2131363678, rootView);
      if (textView3 == null) {
        break missingId;
      }

      viewId = 2131363681;
      TextView hintText = ViewFinder.findChildViewById(2131363681, rootView);
      if (hintText == null) {
        break missingId;
      }

      viewId = 2131363851;
      // A second ConstraintLayout that is only checked; the earlier cameraPanel is the one that
      // goes into the binding.
      ConstraintLayout cameraPanel2 = ViewFinder.findChildViewById(2131363851, rootView);
      if (cameraPanel2 == null) {
        break missingId;
      }

      viewId = 2131363936;
      // Typed as plain View, so any widget at this id is accepted.
      View overlay = ViewFinder.findChildViewById(2131363936, rootView);
      if (overlay == null) {
        break missingId;
      }

      viewId = 2131363937;
      // Kept as a plain View until every child lookup inside it has passed. Only then is it cast.
      View inner = ViewFinder.findChildViewById(2131363937, rootView);
      if (inner == null) {
        break missingId;
      }

      // Views of the included scan area are looked up inside it and reported with their own id.
      int innerViewId = 2131362096;
      // Breaking this label jumps to the throw just after the block, which resolves innerViewId
      // against inner's resources. Breaking missingId from inside the block skips that throw
      // entirely.
      innerMissingId: {
        // These lookups start from inner rather than rootView. Two of the ids checked here,
        // 2131363947 and 2131363958, are also looked up in other bindings.
        ImageView cornerTopLeft = ViewFinder.findChildViewById(2131362096, inner);
        if (cornerTopLeft == null) {
          break innerMissingId;
        }

        innerViewId = 2131362097;
        ImageView cornerTopRight = ViewFinder.findChildViewById(2131362097, inner);
        if (cornerTopRight == null) {
          break innerMissingId;
        }

        innerViewId = 2131362098;
        ImageView cornerBottomLeft = ViewFinder.findChildViewById(2131362098, inner);
        if (cornerBottomLeft == null) {
          break innerMissingId;
        }

        innerViewId = 2131362099;
        ImageView cornerBottomRight = ViewFinder.findChildViewById(2131362099, inner);
        if (cornerBottomRight == null) {
          break innerMissingId;
        }

        innerViewId = 2131362100;
        ImageView centerTop = ViewFinder.findChildViewById(2131362100, inner);
        if (centerTop == null) {
          break innerMissingId;
        }

        innerViewId = 2131362101;
        ImageView centerRight = ViewFinder.findChildViewById(2131362101, inner);
        if (centerRight == null) {
          break innerMissingId;
        }

        innerViewId = 2131362102;
        ImageView centerBottom = ViewFinder.findChildViewById(2131362102, inner);
        if (centerBottom == null) {
          break innerMissingId;
        }

        innerViewId = 2131362241;
        TextView lineHorizontal = ViewFinder.findChildViewById(2131362241, inner);
        if (lineHorizontal == null) {
          break innerMissingId;
        }

        innerViewId = 2131362264;
        TextView lineVertical = ViewFinder.findChildViewById(2131362264, inner);
        if (lineVertical == null) {
          break innerMissingId;
        }

        innerViewId = 2131363145;
        ConstraintLayout innerPanel = ViewFinder.findChildViewById(2131363145, inner);
        if (innerPanel == null) {
          break innerMissingId;
        }

        innerViewId = 2131363947;
        TextView texView1 = ViewFinder.findChildViewById(2131363947, inner);
        if (texView1 == null) {
          break innerMissingId;
        }

        innerViewId = 2131363958;
        TextView texView2 = ViewFinder.findChildViewById(2131363958, inner);
        if (texView2 == null) {
          break innerMissingId;
        }

        // The cast runs only after all twelve children of inner were found; a view of another type
        // at that id throws ClassCastException.
        ConstraintLayout scanArea = (ConstraintLayout) inner;
        // From here the lookups go back to rootView and set viewId again. A failure breaks
        // missingId and is reported by the outer throw, even though control is still inside
        // innerMissingId.
        viewId = 2131363962;
        TextView scanHint = ViewFinder.findChildViewById(2131363962, rootView);
        if (scanHint == null) {
          break missingId;
        }

        viewId = 2131363963;
        TextView scanHint2 = ViewFinder.findChildViewById(2131363963, rootView);
        if (scanHint2 == null) {
          break missingId;
        }

        viewId = 2131364011;
        // The generic lookup result is assigned as the custom QR view type, so a different view
        // class at this id fails at the assignment.
        CustomQRViewJava qrView = ViewFinder.findChildViewById(2131364011, rootView);
        if (qrView == null) {
          break missingId;
        }

        viewId = 2131364022;
        ConstraintLayout scanLoader = ViewFinder.findChildViewById(2131364022, rootView);
        if (scanLoader == null) {
          break missingId;
        }

        viewId = 2131364070;
        SeekBar zoomValue = ViewFinder.findChildViewById(2131364070, rootView);
        if (zoomValue == null) {
          break missingId;
        }

        viewId = 2131364071;
        // The two zoom images are required but not stored in the binding.
        ImageView zoomIn = ViewFinder.findChildViewById(2131364071, rootView);
        if (zoomIn == null) {
          break missingId;
        }

        viewId = 2131364072;
        ImageView zoomOut = ViewFinder.findChildViewById(2131364072, rootView);
        if (zoomOut == null) {
          break missingId;
        }

        // The screen's own buttons.
        viewId = R.id.premiumBtnCamera;
        // These are typed as plain View, so only presence is checked, not widget type.
        View premiumBtnCamera = ViewFinder.findChildViewById(R.id.premiumBtnCamera, rootView);
        if (premiumBtnCamera == null) {
          break missingId;
        }

        viewId = R.id.btnScanCamera;
        View btnScanCamera = ViewFinder.findChildViewById(R.id.btnScanCamera, rootView);
        if (btnScanCamera == null) {
          break missingId;
        }

        viewId = R.id.btnScanImage;
        View btnScanImage = ViewFinder.findChildViewById(R.id.btnScanImage, rootView);
        if (btnScanImage == null) {
          break missingId;
        }

        viewId = R.id.btnFlash;
        View btnFlash = ViewFinder.findChildViewById(R.id.btnFlash, rootView);
        if (btnFlash == null) {
          break missingId;
        }

        viewId = R.id.btnRotate;
        View btnRotate = ViewFinder.findChildViewById(R.id.btnRotate, rootView);
        if (btnRotate == null) {
          break missingId;
        }

        viewId = R.id.btnGallery;
        View btnGallery = ViewFinder.findChildViewById(R.id.btnGallery, rootView);
        if (btnGallery == null) {
          break missingId;
        }

        // Reached only when every lookup above succeeded. The arguments must follow the
        // constructor's order, with zoomValue in the zoomBar slot.
        return new ScannerBinding((ConstraintLayout) rootView, previewContainer, topBar, middleBar,
            bottomBar, cameraPanel, resultPanel, controlPanel, logoView, group, overlayPanel,
            previewView, hintText, overlay, qrView, zoomValue, premiumBtnCamera, btnScanCamera,
            btnScanImage, btnFlash, btnRotate, btnGallery);
      }
      // Runs only after a break of innerMissingId. The message uses the name of the id last stored
      // in innerViewId, for example the last text view inside inner if only that one is absent.
      String innerResourceName = inner.getResources().getResourceName(innerViewId);
      throw new NullPointerException("Missing required view with ID: ".concat(innerResourceName));
    }
    // Reached by breaking missingId, either before inner's children are checked or after them. If
    // btnGallery is absent, viewId equals R.id.btnGallery and its resource name goes into the
    // message.
    String resourceName = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
