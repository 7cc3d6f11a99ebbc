/*
 * Bundles a layout's root and three of its views into one holder with untyped fields, so callers
 * cast b through e to the type they expect. The factories inflate or wrap a layout and fix what
 * each slot holds. m nests an f holder for the ad slot, so its d is itself an n_2.
 */
package com.google.firebase.messaging

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.photoeditor.PhotoEditorView
import layouts.ContactRow

/**
 * A view binding kept under its obfuscated name: [b] is the layout's root and [c], [d], [e] its
 * views; each factory names what they are.
 */
class n_2(
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField val e: Any?,
) {
    /** [e] under the names the paste-on-image jobs read it by: the photo editor. */
    @JvmField val mainImage: Any? = e
    /**
     * The same reference as mainImage and e, fixed at construction because all three are vals.
     */
    @JvmField val photoEditorView: Any? = e

    companion object {
        /**
         * layout/fragment_paste_on_image: b the root, c the toolbar (ContactRow), d the native-ad
         * slot (an [f] binding), e the photo editor.
         */
        @JvmStatic
        fun m(inflater: LayoutInflater): n_2 {
            // Inflated without a parent, so the root gets no parent layout params and the caller
            // attaches it. The cast below throws if the layout's root is not a ConstraintLayout.
            val root = inflater.inflate(R.layout.fragment_paste_on_image, null, false)
            return n_2(
                root as ConstraintLayout,
                ContactRow.bind(root.findViewById(R.id.toolbar)),
                f(root.findViewById(R.id.pasteNativeAd)),
                root.findViewById<PhotoEditorView>(R.id.photoEditorView),
            )
        }

        /** layout/sheet_permission (the storage permission sheet): b the root, c allow, d close, e deny. */
        @JvmStatic
        fun n(inflater: LayoutInflater): n_2 =
            sheets.PermissionSheetBinding.inflate(inflater).let { n_2(it.root, it.allowBtn, it.btnClose, it.btnDeny) }

        /**
         * A native-ad slot (layout/layout_native_ad_container): b the slot's root, c the ad
         * container, d the loading text, e the ad's parent container.
         */
        @JvmStatic
        fun f(view: View): n_2 = n_2(
            view as ConstraintLayout,
            view.findViewById<FrameLayout>(R.id.admobNativeContainer),
            view.findViewById<TextView>(R.id.loadingAd),
            view.findViewById<ConstraintLayout>(R.id.parentNativeContainer),
        )
    }
}
