/*
 * A paywall fragment whose only behaviour is leaving: proceed moves up the nav graph.
 */
package com.gardevex.qrscannerlite.ui.fragments.new_premium

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/**
 * The second paywall variant. Its only caller is the close click (ViewClickHandler kind 18), which
 * leaves the screen through [proceed].
 */
class NewPremiumTwo : Fragment() {
    fun proceed() {
        // Skipped once the fragment is detached, where findNavController would throw.
        if (isAdded) findNavController().navigateUp()
    }
}
