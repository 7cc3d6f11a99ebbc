/*
 * Sets a window's background to a plain colour.
 */
package com.apm.insight.e.a

import android.graphics.drawable.ColorDrawable
import android.view.Window

object c_2 {
    /** Fills a dialog window's background with the given colour (0 is transparent). */
    @JvmStatic
    fun t(window: Window, color: Int) {
        // The colour's top byte sets alpha, e.g. 0x80000000 is half-transparent black.
        window.setBackgroundDrawable(ColorDrawable(color))
    }
}
