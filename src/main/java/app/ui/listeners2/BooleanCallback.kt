/*
 * Handles a value pushed to a home-screen observer, with the index fixed at construction picking
 * the branch. Indices 0 to 2 cast the value to Boolean, and any other index casts it to String, so
 * a value of the wrong type throws ClassCastException. The branches change the fragment's views,
 * its exitAdRequested field, or the shared companion flag isExitDialogShown.
 */
package app.ui.listeners2

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import analytics.Analytics
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.NewHomeFragment

/** Thin callback for simple state toggles (permission, loading flags, navigation action). */
internal class BooleanCallback(val fragment: NewHomeFragment, val index: Int) :
    (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (index) {
            0 -> {
                val hasPermission: Boolean = value as Boolean
                // The branch acts only when permission is missing and the companion flag is unset.
                // On API 33 and above it launches the notification permission request only if that
                // permission is not already granted.
                if (!hasPermission && !NewHomeFragment.isExitDialogShown) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (fragment.context?.let {
                                ContextCompat.checkSelfPermission(
                                    it, Manifest.permission.POST_NOTIFICATIONS
                                )
                            } != PackageManager.PERMISSION_GRANTED) {
                            Analytics.logEvent("notification_permission_dialogue_shown")
                            fragment.pickImageLauncher.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
                        }
                    }
                    // The flag is set even below API 33, so later false values skip this branch
                    // until something clears the flag.
                    NewHomeFragment.isExitDialogShown = true
                }
            }
            1 -> {
                val isPremium: Boolean = value as Boolean
                // A false value leaves the views unchanged, and only true hides the ad, the label
                // and the premium container.
                if (isPremium) {
                    Log.i("observePremium", "observePremium: $isPremium")
                    fragment.binding.adView.visibility = View.GONE
                    fragment.binding.premiumLabel.visibility = View.GONE
                    fragment.binding.premiumContainer.visibility = View.GONE
                }
            }
            2 -> {
                val isAddLoading: Boolean = value as Boolean
                fragment.exitAdRequested = isAddLoading
                Log.d(
                    "loadExitInterstitialCheck", "isAddLoading: $isAddLoading"
                )
            }
            else -> {
                val input = value as String
                // Any string other than on_impression opens the exit dialog.
                if (input != "on_impression") {
                    NewHomeFragment.showExitDialog(fragment)
                }
            }
        }
    }
}
