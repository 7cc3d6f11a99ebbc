/*
 * Builds the NavDirections the scan tabs navigate with. Each companion factory returns a private
 * data class that pairs a fixed action id with a Bundle of its arguments.
 */
package com.gardevex.qrscannerlite.ui.fragments.home_fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.gardevex.qrscannerlite.R

/** Navigation directions of the scan tabs (the Safe Args class, written by hand). */
class TabsFragmentDirections private constructor() {
    private data class ActionPastImage(val pasteMode: Int, val pageEnabled: Boolean, val selectedPage: Int) : NavDirections {
        override val actionId: Int = R.id.actionPastImage
        override val arguments: Bundle
            get() = Bundle().apply {
                // The keys must match the argument names the destination reads. The Bundle is
                // built anew on each read, so changing a returned Bundle does not touch the stored
                // values.
                putInt("pasteMode", pasteMode)
                putBoolean("pageEnabled", pageEnabled)
                putInt("selectedPage", selectedPage)
            }
    }

    private data class ActionScreen(val scanId: Int) : NavDirections {
        override val actionId: Int = R.id.actionScreen
        override val arguments: Bundle
            get() = Bundle().apply { putInt("scanId", scanId) }
    }

    companion object {
        fun actionPastImage(pasteMode: Int, pageEnabled: Boolean, selectedPage: Int): NavDirections =
            ActionPastImage(pasteMode, pageEnabled, selectedPage)

        /**
         * For example, actionScreen(7) navigates with R.id.actionScreen and scanId = 7.
         */
        fun actionScreen(scanId: Int): NavDirections = ActionScreen(scanId)
    }
}
