/*
 * Runs one of two UI tasks against an EditQrFragment, chosen by kind. Kind 0 stores the current
 * width, height and gravity of llMain, and the size and four margins of logoIv, into fragment
 * fields. It must therefore run after layout, because before that the sizes read as zero. Every
 * other kind hides overlayLayout.
 */
package app.backpress

import android.view.View
import android.view.ViewGroup
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment

class EditQrLayoutRunnable(
    val fragment: EditQrFragment,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                fragment.defaultWidth = (fragment.binding.llMain).getWidth()
                fragment.gravityValue = (fragment.binding.llMain).getGravity()
                fragment.defaultHeight = (fragment.binding.llMain).getHeight()
                fragment.qrHeight = (fragment.binding.logoIv).getHeight()
                fragment.qrWidth = (fragment.binding.logoIv).getWidth()
                val qrImage: View = fragment.binding.logoIv
                val layoutParams = qrImage.getLayoutParams()
                val marginLayoutParams: ViewGroup.MarginLayoutParams? =
                    if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams else null
                val i = 0
                // If logoIv's layout params are not MarginLayoutParams, each margin is stored as
                // zero.
                fragment.bottomMargin = if (marginLayoutParams != null) marginLayoutParams.bottomMargin else 0
                val qrImage2: View = fragment.binding.logoIv
                val layoutParams2 = qrImage2.getLayoutParams()
                val marginLayoutParams2: ViewGroup.MarginLayoutParams? =
                    if (layoutParams2 is ViewGroup.MarginLayoutParams) layoutParams2 else null
                fragment.topMargin = if (marginLayoutParams2 != null) marginLayoutParams2.topMargin else 0
                val qrImage3: View = fragment.binding.logoIv
                val layoutParams3 = qrImage3.getLayoutParams()
                // Start and end margins follow layout direction, unlike left and right.
                fragment.startMargin = if (layoutParams3 is ViewGroup.MarginLayoutParams) layoutParams3.getMarginStart() else 0
                val qrImage4: View = fragment.binding.logoIv
                val layoutParams4 = qrImage4.getLayoutParams()
                fragment.endMargin = if (layoutParams4 is ViewGroup.MarginLayoutParams) layoutParams4.getMarginEnd() else i
            }

            // 8 is View.GONE; kind 1 and every other kind do the same thing.
            1 -> (fragment.binding.overlayLayout).setVisibility(8)
            else -> (fragment.binding.overlayLayout).setVisibility(8)
        }
    }

}
