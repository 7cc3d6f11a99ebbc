/*
 * Inflates the camera-permission sheet without a parent and exposes its root and three buttons as
 * typed fields, each looked up once by id at inflation.
 */
package com.gardevex.qrscannerlite.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.gardevex.qrscannerlite.R

/** View binding of layout/dialog_camera_permission: the sheet asking for the camera permission. */
class DialogCameraPermissionBinding(
    val root: View,
    val allowBtn: Button,
    val btnClose: ImageView,
    val btnDeny: Button,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogCameraPermissionBinding {
            // No parent is given, so the root gets no layout params from one and the caller places
            // it, for instance as dialog content.
            val root = inflater.inflate(R.layout.dialog_camera_permission, null, false)
            return DialogCameraPermissionBinding(
                root,
                root.findViewById(R.id.allowBtn),
                root.findViewById(R.id.btnClose),
                root.findViewById(R.id.btnDeny),
            )
        }
    }
}
