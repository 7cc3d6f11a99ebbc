/*
 * Checks under Robolectric which screen a launch lands on for each stored state, and how the home
 * cards and the bottom bar move between destinations. The tests drive the app through AppDriver's
 * start, click and idle helpers and read the outcome by destination name and from the app
 * preferences. What a test commits to prefs before start, run_count and IsPremiumPurchased,
 * decides whether the language and feature pages, the trial offer or home comes first.
 */
package com.gardevex.qrscannerlite

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.gardevex.qrscannerlite.AppDriver.activity
import com.gardevex.qrscannerlite.AppDriver.click
import com.gardevex.qrscannerlite.AppDriver.destination
import com.gardevex.qrscannerlite.AppDriver.idle
import com.gardevex.qrscannerlite.AppDriver.prefs
import com.gardevex.qrscannerlite.AppDriver.start
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The program from its start through the first-run screens, later runs and the bottom bar. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class FirstRunTest {
    /**
     * A depth-first search: the view itself if it is a RadioButton, else the first one found among
     * its descendants in child order, else null.
     */
    private fun radioIn(view: View): RadioButton? = when (view) {
        is RadioButton -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { radioIn(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun firstRunGoesFromLanguageThroughFeaturePagesAndOfferToHome() {
        start()
        assertEquals("language_onbaord", destination())

        val list = activity().findViewById<RecyclerView>(R.id.languageList)
        // A row's view holder exists only once the row is laid out, so the list is scrolled to row
        // 3 before it is looked up.
        list.scrollToPosition(3)
        idle(1)
        radioIn(list.findViewHolderForAdapterPosition(3)!!.itemView)!!.performClick()
        idle(1)
        click(R.id.settingsNext)
        // The chosen language is stored and the recreated activity runs in it.
        assertEquals("nl", prefs.getString("QRAppLanguageCode", null))
        idle(12)
        assertEquals("nl", activity().resources.configuration.locales[0].language)
        // After the language step come the feature pages, then the offer after three taps.
        assertEquals("featureScreenFragment", destination())

        click(R.id.titleText)
        click(R.id.btnContinue)
        click(R.id.actionButton)
        assertEquals("weaklyTrialFragment", destination())

        click(R.id.btnClose)
        assertEquals("nav_newHome", destination())
        // Home counts the run, so the next start is a later run.
        assertEquals(2, prefs.getInt("run_count", 0))
    }

    @Test
    fun laterRunOffersTheTrialToUnpaidUsersAndGoesHomeForPremium() {
        // A later run without premium: the offer comes before home.
        prefs.edit().putInt("run_count", 2).commit()
        start()
        assertEquals("weaklyTrialFragment", destination())
        click(R.id.btnClose)
        assertEquals("nav_newHome", destination())

        prefs.edit().putBoolean("IsPremiumPurchased", true).commit()
        // A second start in the same test, now as a premium user, skips the offer.
        start()
        assertEquals("nav_newHome", destination())
    }

    /** Each card opens its screen, and back there returns home. */
    @Test
    fun homeCardsOpenTheirScreensAndBackReturnsHome() {
        prefs.edit().putInt("run_count", 2).putBoolean("IsPremiumPurchased", true).commit()
        // Granted so that the scan card opens its screen without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        start()
        // History last: back there returns to the same home, whose cards ignore taps for 500 ms of wall time.
        for ((card, screen) in listOf(
            R.id.scanCard to "nav_scan", R.id.createCard to "nav_generate",
            R.id.settingCard to "nav_settings", R.id.historyCard to "nav_history"
        )) {
            click(card)
            assertEquals(screen, destination())
            activity().onBackPressedDispatcher.onBackPressed()
            idle(2)
            assertEquals("nav_newHome", destination())
        }
        // The shopping tab has no back handler of its own: home's is gone with home's view.
        MainActivity.binding.bottomNav.selectedItemId = R.id.nav_product
        idle(2)
        activity().onBackPressedDispatcher.onBackPressed()
        idle(2)
        assertEquals("nav_newHome", destination())
    }

    @Test
    fun bottomBarOpensEachDestinationAndHomeHidesIt() {
        prefs.edit().putInt("run_count", 2).putBoolean("IsPremiumPurchased", true).commit()
        start()
        val bar = MainActivity.binding.bottomNav
        // The bar is hidden on home and shown on every other destination.
        assertEquals(View.GONE, bar.visibility)
        for (item in listOf(R.id.nav_scan, R.id.nav_generate, R.id.nav_history, R.id.nav_product)) {
            bar.selectedItemId = item
            idle(2)
            // Each destination's entry name equals that of its bottom bar item id.
            assertEquals(activity().resources.getResourceEntryName(item), destination())
            assertEquals(View.VISIBLE, bar.visibility)
        }
        bar.selectedItemId = R.id.nav_newHome
        idle(2)
        assertEquals("nav_newHome", destination())
        assertEquals(View.GONE, bar.visibility)
    }
}
