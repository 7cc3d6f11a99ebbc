package com.gardevex.qrscannerlite.ui.fragments.home_fragments

/** Tracks the scans that may lead to the premium offer ("PremiumAfterScan"). */
object PremiumAfterScan {
    /** Set when the user starts a camera scan with the scan button. */
    var isCameraCalled = false
}
