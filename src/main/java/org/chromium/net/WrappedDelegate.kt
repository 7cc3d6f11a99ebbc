/*
 * Holds the QR-type grid's root frame and its RecyclerView, and builds them either by inflating
 * the layout or by binding a root that already exists.
 */
package org.chromium.net

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.gardevex.qrscannerlite.R

/** View binding of layout/fragment_qr_code (QRCodeFragment): the grid of QR code types. */
class WrappedDelegate(
    val root: FrameLayout,
    val delegate: RecyclerView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): WrappedDelegate = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WrappedDelegate {
            // The layout is always inflated unattached and added afterwards, so the parent only
            // supplies layout params. A null parent with attachToParent true adds nothing.
            val root = inflater.inflate(R.layout.fragment_qr_code, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View): WrappedDelegate = WrappedDelegate(
            root as FrameLayout,
            root.findViewById(R.id.delegate),
        )
    }
}
