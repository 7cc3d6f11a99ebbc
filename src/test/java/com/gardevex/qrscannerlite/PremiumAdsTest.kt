/*
 * Checks the premium entries and the ad slots on a later run. startLaterRun stores the run count
 * and premium flag, grants the camera permission, starts the app, closes the trial offer for
 * non-premium users and idles for the banner. One test walks three entries from a table, asserting
 * that billing leaves nothing bought. The others check that premium hides the entries and the
 * banner, and that a failed banner hides its layout while navigation keeps working.
 */
package com.gardevex.qrscannerlite

import android.view.View
import android.view.ViewGroup
import ads.AdState
import com.gardevex.qrscannerlite.AppDriver.activity
import com.gardevex.qrscannerlite.AppDriver.click
import com.gardevex.qrscannerlite.AppDriver.destination
import com.gardevex.qrscannerlite.AppDriver.idle
import com.gardevex.qrscannerlite.AppDriver.prefs
import com.gardevex.qrscannerlite.AppDriver.start
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The premium offers from each entry, purchases that stay unpaid, and the ad slots with the ad stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PremiumAdsTest {
    private fun view(id: Int): View = activity().findViewById(id)

    private fun tab(id: Int) {
        // Selecting through the static binding's bottom nav runs the same listener as a user's
        // tap; idle(2) lets the navigation settle.
        MainActivity.binding.bottomNav.selectedItemId = id
        idle(2)
    }

    /** A later run: the splash, then home (premium users) or the trial offer closed to home. */
    private fun startLaterRun(premium: Boolean) {
        prefs.edit().putInt("run_count", 2).putBoolean("IsPremiumPurchased", premium).commit()
        // Granted up front, so the scan tab the tests open later meets no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        start()
        if (!premium) click(R.id.btnClose)
        assertEquals("nav_newHome", destination())
        // The banner waits for billing, then two seconds, then asks the ad network.
        idle(5)
    }

    private fun adViewIn(group: ViewGroup) = (0 until group.childCount).any { group.getChildAt(it) is AdView }

    @Test
    fun eachEntryOpensItsOfferAPlanStaysUnpaidAndCloseGoesBack() {
        startLaterRun(premium = false)
        // (the way there from home, its premium entry, the offer it opens, the plan taps, the close or null)
        for ((way, entry, offer, plans, close) in listOf(
            listOf({ }, R.id.llBtn1, "weaklyTrialFragment", listOf(R.id.startTrialButton), R.id.btnClose),
            listOf({ click(R.id.settingCard) }, R.id.premiumCard, "newPremiumOne", listOf(R.id.monthlyCard, R.id.upgradeNowBtn), R.id.closeButton),
            listOf({ tab(R.id.nav_scan) }, R.id.premiumBtnCamera, "premiumDiscountScreen", listOf(R.id.lifeTimeLayout, R.id.upgradeNowBtn), null),
        )) {
            // Going home first means every row starts from the same place, even after a row such
            // as the discount offer that is left open.
            tab(R.id.nav_newHome)
            (way as () -> Unit)()
            // Remembered so that closing can be checked to return here, e.g. the settings screen
            // for premiumCard.
            val screen = destination()
            click(entry as Int)
            assertEquals(offer, destination())
            // Each plan asks billing, which answers unpaid: the offer stays and nothing is bought.
            (plans as List<*>).forEach { click(it as Int) }
            assertEquals(offer, destination())
            assertFalse(AdState.isPremium)
            assertFalse(prefs.getBoolean("IsPremiumPurchased", false))
            // The discount row has no close, so its offer stays open until the next row's home
            // tab.
            if (close != null) {
                click(close as Int)
                assertEquals(screen, destination())
            }
        }
    }

    @Test
    fun premiumUserGoesPastOffersAndSeesNoAdSlot() {
        startLaterRun(premium = true)
        assertEquals(View.GONE, view(R.id.llBtn1).visibility)
        assertNull(activity().bannerAdView)
        assertFalse(adViewIn(MainActivity.binding.bannerAdLayout))
        click(R.id.settingCard)
        assertEquals(View.GONE, view(R.id.premiumCard).visibility)
        tab(R.id.nav_scan)
        assertEquals(View.GONE, view(R.id.premiumBtnCamera).visibility)
    }

    @Test
    fun bannerThatFailsToLoadLeavesTheScreensWorking() {
        startLaterRun(premium = false)
        // The banner was asked for (its view was added), failed, and is gone again.
        assertTrue(adViewIn(MainActivity.binding.bannerAdLayout))
        assertNull(activity().bannerAdView)
        assertEquals(View.GONE, MainActivity.binding.bannerAdLayout.visibility)
        click(R.id.historyCard)
        assertEquals("nav_history", destination())
        tab(R.id.nav_generate)
        assertEquals("nav_generate", destination())
        // It stays hidden after changing screens, so no later screen brings the failed slot back.
        assertEquals(View.GONE, MainActivity.binding.bannerAdLayout.visibility)
    }
}
