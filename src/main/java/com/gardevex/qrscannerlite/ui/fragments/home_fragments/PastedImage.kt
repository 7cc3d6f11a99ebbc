/*
 * Holds scan images and flags in a process-wide singleton. Whatever one screen sets stays for
 * every later reader until it is overwritten, and the Bitmaps stay referenced until cleared.
 */
package com.gardevex.qrscannerlite.ui.fragments.home_fragments

import android.graphics.Bitmap

/** The images handed from the scan screen to the result and paste screens. */
object PastedImage {
    /** The scanned frame, or the first picked image. */
    var inputBitmap: Bitmap? = null

    /** The second picked image, once one has been pasted. */
    var inputBitmap1: Bitmap? = null

    var isAlreadyPasted = false

    /** Set when a result comes from the live camera scan. */
    var isScanningFragment = false
}
