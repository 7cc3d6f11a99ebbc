/*
 * Inflates the exit sheet and binds its close and exit buttons and the native ad container, which
 * NativeAdContainerBinding.bind wraps.
 */
package com.gardevex.qrscannerlite.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.gardevex.qrscannerlite.R
import databinding.NativeAdContainerBinding

/** View binding of layout/dialog_exit: the exit sheet with its native ad slot. */
class DialogExitBinding(
    val root: View,
    val btnClose: ImageView,
    val exitBtn: Button,
    val nativeAdLayout: NativeAdContainerBinding,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogExitBinding {
            // The parent is passed only for layout params and the view is not attached here. It is
            // added only when attachToParent is true and parent is non-null; otherwise the caller
            // must place it.
            val root = inflater.inflate(R.layout.dialog_exit, parent, false)
            if (attachToParent) parent?.addView(root)
            return DialogExitBinding(
                root,
                root.findViewById(R.id.btnClose),
                root.findViewById(R.id.exitBtn),
                NativeAdContainerBinding.bind(root.findViewById(R.id.nativeAdLayout)),
            )
        }
    }
}
