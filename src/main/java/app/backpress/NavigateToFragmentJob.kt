/*
 * Navigates from a fragment to a destination, with a special path for the rewarded-video
 * destination. If no system WebView package is found or CookieManager fails, the url argument is
 * opened with an ACTION_VIEW intent and navigation is skipped. Otherwise nothing happens when the
 * destination is already current. If the destination is on the back stack, the stack is popped to
 * it. In every other case it navigates to fallbackId when one is given, and retries with
 * destinationId if that call throws.
 */
package app.backpress

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.CookieManager
import com.gardevex.qrscannerlite.R
import navigation.FragmentNavigation

internal class NavigateToFragmentJob(
    private val destinationId: Int,
    private val args: Bundle,
    private val fragment: BaseHiltFragment,
    private val fallbackId: Int?
) {
    suspend fun invoke() {
        var handledWebView = false
        if (destinationId == R.id.rewardedVideoLoadFinishedFragment) {
            val url: String? = args.getString("url")
            val context: Context = fragment.requireContext()
            val hasWebView = try {
                // A missing package and a CookieManager failure both end in the catch and count as
                // no WebView.
                context.packageManager.getPackageInfo("com.google.android.webview", 1)
                CookieManager.getInstance()
                true
            } catch (e: Exception) {
                false
            }
            // Without a usable WebView the link is opened in an external app instead.
            if (!hasWebView) {
                try {
                    fragment.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
                } catch (e: Exception) {
                    fragment.showMessage(fragment.getString(R.string.oops_something_went_wrong))
                }
                // This is set even when the intent fails, so navigation is skipped after the error
                // message is shown.
                handledWebView = true
            }
        }
        if (!handledWebView) {
            try {
                val navController = FragmentNavigation.findNavController(fragment)
                val destinationToDeleteFrom = fallbackId

                // Returning here keeps a second copy of the current screen off the stack.
                if (navController.currentDestination?.id == destinationId) {
                    return
                }

                // A destination already on the back stack is popped to instead of navigated to again.
                var shouldNavigate = true
                try {
                    // getBackStackEntry throws when the id is absent, which leaves shouldNavigate
                    // true.
                    navController.getBackStackEntry(destinationId)
                    shouldNavigate = false
                } catch (e: Exception) {
                }

                if (!shouldNavigate) {
                    // With inclusive set to false, the destination itself stays and everything
                    // above it is removed.
                    navController.popBackStack(destinationId, false)
                } else {
                    var navigationSuccess = true
                    val options = fragment.navOptions
                    try {
                        if (destinationToDeleteFrom != null) {
                            navController.navigate(destinationToDeleteFrom, args, options)
                        } else {
                            navController.navigate(destinationId, args, options)
                        }
                    } catch (e: Exception) {
                        navigationSuccess = false
                    }
                    if (!navigationSuccess) {
                        // The retry uses destinationId; if this second call also throws, the outer
                        // catches only log it.
                        navController.navigate(destinationId, args, options)
                    }
                }
            } catch (e: IllegalStateException) {
                Log.i("MyTestingTagg", "navigateToFragment: ", e)
            } catch (e: Exception) {
                Log.i("MyTestingTagg", "navigateToFragment 2: ", e)
            }
        }
    }
}
