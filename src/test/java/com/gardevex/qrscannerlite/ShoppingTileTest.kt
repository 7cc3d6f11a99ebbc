/*
 * Tests two entry points of the app. The first is the shopping tab of MainActivity: its web view
 * loads one retailer's page first and switches pages when a retailer card is tapped. The second is
 * the QuickSettingScan tile service: a click on it logs an analytics event and starts MainActivity
 * with its own action. The shopping test launches as a later run with premium purchased set, then
 * checks the URL that Robolectric recorded for the web view, the cards' selected state and the
 * progress bar.
 */
package com.gardevex.qrscannerlite

import android.content.Context
import android.os.Looper
import android.view.View
import android.webkit.WebView
import app.main.lastClickTime
import androidx.navigation.fragment.NavHostFragment
import com.gardevex.qrscannerlite.service.QuickSettingScan
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.ShoppingFragment
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The shopping screen's retailer pages and the quick settings tile. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ShoppingTileTest {
    /**
     * Advances the main looper's clock and runs every delayed task that falls due within it.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun shopTabLoadsEbayAndACardLoadsItsRetailer() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("QRCodePreferencess", Context.MODE_PRIVATE).edit()
            .putInt("run_count", 2).putBoolean("IsPremiumPurchased", true).commit()
        MApplication.launchState = -1
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle(12)
        val activity = MApplication.currentActivity as MainActivity
        MainActivity.binding.bottomNav.selectedItemId = R.id.nav_product
        idle(2)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The fragment shown in the nav host, taken so the test can read its binding directly.
        val screen = host.childFragmentManager.primaryNavigationFragment as ShoppingFragment
        val web = activity.findViewById<WebView>(R.id.webView)
        // lastLoadedUrl records only the last URL passed to the web view's load call.
        assertEquals("https://www.ebay.com", shadowOf(web).lastLoadedUrl)

        // The cards' debounce keeps its last click process-wide; an earlier test's clock is not this one's.
        lastClickTime = 0L
        activity.findViewById<View>(R.id.cardAmazon).performClick()
        idle(2)
        assertEquals("https://www.amazon.com", shadowOf(web).lastLoadedUrl)
        // The tapped card becomes selected and the card selected before is cleared.
        assertTrue(screen.binding.cardAmazon.isSelected && !screen.binding.cardEbay.isSelected)
        // The page's client (kind 1) hides the progress bar when the page has loaded.
        assertEquals(View.VISIBLE, screen.binding.progressBar.visibility)
        // No page actually loads here, so the client's onPageFinished is called directly to
        // trigger its progress bar handling.
        shadowOf(web).webViewClient.onPageFinished(web, "https://www.amazon.com")
        assertEquals(View.GONE, screen.binding.progressBar.visibility)
    }

    @Test
    fun tileClickLogsAndStartsMainActivityWithItsAction() {
        val app = RuntimeEnvironment.getApplication()
        // setupService creates the tile service and runs its lifecycle, and onClick is then called
        // as the system would call it on a tap.
        Robolectric.setupService(QuickSettingScan::class.java).onClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertEquals("intent.action.QuickStart", started.action)
        assertTrue("opened_from_tile" in FirebaseAnalytics.getInstance(app).loggedEvents)
    }
}
