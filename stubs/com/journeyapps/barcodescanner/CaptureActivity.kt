// Stand-in for zxing-android-embedded's CaptureActivity (the scan screen that returns a SCAN result).
package com.journeyapps.barcodescanner

import android.app.Activity

/**
 * Empty here: unlike the library's activity, it shows no scanner and returns no result.
 */
open class CaptureActivity : Activity()
