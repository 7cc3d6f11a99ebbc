/*
 * Drives MainActivity's settings screen under Robolectric through real clicks. Each test checks
 * that an option's effect reaches shared preferences, the theme or locale of the recreated
 * activity, the clipboard, or an intent handed to another app. Every test starts with
 * openSettings, which resets process-wide state, marks the run as a later one, idles the looper
 * past the splash and taps through to settings. The helpers look up the current activity anew on
 * every call, because theme and language changes replace it. click idles two seconds after each
 * tap so that navigation and dialogs settle before the assertions.
 */
package com.gardevex.qrscannerlite

import app.main.lastClickTime
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.camera.core.CameraSelector
import androidx.navigation.fragment.NavHostFragment
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CameraFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The settings screen, opened from home's settings card as the user does. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SettingsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * This is the file the app reads its settings from. Tests write run_count here before the
     * activity is built and read switch states back from it.
     */
    private val prefs get() = app.getSharedPreferences("QRCodePreferencess", Context.MODE_PRIVATE)

    /** The resumed activity: a theme or language change recreates it. */
    private fun activity() = MApplication.currentActivity as MainActivity

    /**
     * Gives the resource entry name of the nav controller's current destination, such as
     * nav_settings, or null while the graph has none.
     */
    private fun destination(): String? {
        val host = activity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.navController.currentDestination?.let { activity().resources.getResourceEntryName(it.id) }
    }

    /**
     * Advances the main looper's clock by this many seconds and runs every task that falls due in
     * that span, including delayed ones such as the splash's timer.
     */
    private fun idle(seconds: Long = 2) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun <T : View> view(id: Int): T = activity().findViewById(id)

    private fun click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    /**
     * Returns the last dialog Robolectric saw, which may no longer be showing, so callers use it
     * right after the tap that opened it.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()

    /**
     * Takes the next started-activity intent off the queue, so each intent is seen once and null
     * means nothing was started since. A chooser wraps the real intent in EXTRA_INTENT, so the
     * inner one is returned when it is present.
     */
    private fun startedIntent(): Intent? = shadowOf(app).nextStartedActivity?.let {
        it.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) ?: it
    }

    /** A later run of an unpaid user: the splash, the trial offer closed, home, then settings. */
    private fun openSettings(): ActivityController<MainActivity> {
        // launchState lives on MApplication and outlives a single test in the same process, so it
        // is set before every launch.
        MApplication.launchState = -1
        // The click debounce's last time is process-wide; each test's clock starts anew.
        lastClickTime = 0L
        // commit writes synchronously, so the run count is in place before setup makes
        // MainActivity read it.
        prefs.edit().putInt("run_count", 2).commit()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Twelve seconds carries the app past the splash's timer. With less time, btnClose would
        // not be on screen and the lookup in click would find nothing.
        idle(12)
        click(R.id.btnClose)
        click(R.id.settingCard)
        assertEquals("nav_settings", destination())
        return controller
    }

    @Test
    fun copySwitchedOffAndTheFrontCameraChosenChangeTheNextCameraScan() {
        // The permission is granted before launch so that the camera screen can open the camera
        // without a prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        CameraStandIn.install()
        val controller = openSettings()
        try {
            // Copying starts switched on, so this single tap turns it off.
            click(R.id.copySwitch)
            // The aboutOption row opens the camera choice dialog, whose option2 selects the front
            // camera, as the assertion below confirms.
            click(R.id.aboutOption)
            dialog().findViewById<View>(R.id.option2).performClick()
            idle()
            // The bottom bar's Scan item.
            MainActivity.binding.bottomNav.selectedItemId = R.id.nav_scan
            // The test fails here if the scan screen is not reached within the limit given to
            // runUntil.
            assertTrue(CameraStandIn.runUntil(10) { destination() == "nav_scan" })
            // The nav host's primary navigation fragment is the screen now shown, here the camera
            // fragment, which exposes selectedCamera.
            val camera = activity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
                .childFragmentManager.primaryNavigationFragment as CameraFragment
            assertEquals(CameraSelector.DEFAULT_FRONT_CAMERA, camera.selectedCamera)

            CameraStandIn.picture = Pictures.qrCodes("Not copied")
            assertTrue(CameraStandIn.runUntil(60) { destination() == "scanResultFragment" })
            assertEquals("Not copied", view<android.widget.TextView>(R.id.result).text.toString())
            // With "Copy to clipboard" on (its default) the scan would be on the clipboard.
            assertFalse((app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).hasPrimaryClip())
        } finally {
            // Teardown sits in finally, so a failed assertion still destroys the activity and
            // stops CameraStandIn before the next test runs.
            controller.pause().stop().destroy()
            CameraStandIn.stop()
        }
    }

    @Test
    fun switchesAreStoredTogetherAndTheChosenThemeIsAppliedAtOnce() {
        openSettings()
        // Continuous scanning turned on turns opening websites off.
        click(R.id.openWebsitesSwitch)
        click(R.id.continuousScanSwitch)
        assertTrue(prefs.getBoolean("ContinuousScanning", false))
        assertFalse(view<SwitchCompat>(R.id.openWebsitesSwitch).isChecked)
        assertFalse(prefs.getBoolean("OpenWebsitesAutomatically", true))
        // The confirm-manually row turns its switch and stores it.
        click(R.id.defaultCameraOption)
        assertTrue(view<SwitchCompat>(R.id.confirmManuallySwitch).isChecked)
        assertTrue(prefs.getBoolean("ConfirmManually", false))
        // Themes: dark is stored, set as the app's night mode and the recreated activity is dark.
        val before = activity()
        // shareOption opens the theme dialog. Its radioButton1 selects dark, which is stored as 2
        // under NightSwitch.
        click(R.id.shareOption)
        dialog().findViewById<View>(R.id.radioButton1).performClick()
        idle()
        assertEquals(2, prefs.getInt("NightSwitch", 1))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // A different instance shows that the activity was recreated, which is why activity() is
        // read again instead of reusing before.
        assertTrue(activity() !== before)
        // The night bits of the new activity's uiMode show that the theme was applied, not only
        // stored.
        assertEquals(
            Configuration.UI_MODE_NIGHT_YES,
            activity().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        )
    }

    @Test
    fun languageChosenFromSettingsIsStoredAndAppliedAfterRecreation() {
        openSettings()
        click(R.id.language)
        // The language row leads to languagesFragment.
        assertEquals("languagesFragment", destination())
        // Back from the language page fills the list anew, each language once.
        val rows = view<RecyclerView>(R.id.itemList).adapter!!.itemCount
        click(R.id.emptyText)
        activity().onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals("languagesFragment", destination())
        assertEquals(rows, view<RecyclerView>(R.id.itemList).adapter!!.itemCount)
        // The list leaves out the current language (English); its first row is Arabic.
        view<ViewGroup>(R.id.itemList).getChildAt(0).performClick()
        idle()
        val before = activity()
        // Leaving the language page with ivBack stores the chosen code and recreates the activity
        // in that language.
        click(R.id.ivBack)
        assertEquals("ar", prefs.getString("QRAppLanguageCode", null))
        assertTrue(activity() !== before)
        assertEquals("ar", activity().resources.configuration.locales[0].language)
        // Arabic is written right to left, so the window's decor view must have taken that layout
        // direction.
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity().window.decorView.layoutDirection)
    }

    @Test
    fun feedbackWithoutTextIsRefusedAndWithTextGoesToEmail() {
        openSettings()
        // In this layout nightModeOption opens the feedback page.
        click(R.id.nightModeOption)
        assertEquals("feedbackFragment", destination())
        // firstChip marks the scan issue, whose label later appears in the mail body after a dash.
        click(R.id.firstChip)
        click(R.id.btnSend)
        assertNull(startedIntent())
        assertEquals(View.VISIBLE, view<View>(R.id.feedbackErrorText).visibility)

        view<EditText>(R.id.feedbackEditText).setText("The camera stays black")
        // Typing hides the text's error again.
        assertEquals(View.GONE, view<View>(R.id.feedbackErrorText).visibility)
        click(R.id.btnSend)
        // This is the mail intent, already unwrapped from any chooser by startedIntent.
        val mail = startedIntent()!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // For a mailto URI the scheme-specific part is everything after the scheme, decoded, so it
        // holds the body text checked below.
        val body = mail.data!!.schemeSpecificPart
        assertTrue(body.contains("-" + activity().getString(R.string.feedback_issue_scan)))
        assertTrue(body.contains("The camera stays black"))
    }

    @Test
    fun ratingWithoutStarsKeepsTheDialogAndWithStarsOpensTheStorePage() {
        openSettings()
        // themeOption opens the rating dialog, and subtitle is the control that submits it.
        click(R.id.themeOption)
        val rating = dialog()
        // With zero stars, submitting neither closes the dialog nor starts an intent.
        rating.findViewById<View>(R.id.subtitle).performClick()
        idle()
        assertTrue(rating.isShowing)
        assertNull(startedIntent())

        rating.findViewById<RatingBar>(R.id.ratingBar).rating = 2f
        rating.findViewById<View>(R.id.subtitle).performClick()
        idle()
        assertFalse(rating.isShowing)
        // The store URI is built from the app's own package name, so the check holds for any
        // application id.
        assertEquals("market://details?id=${app.packageName}", startedIntent()!!.data.toString())
    }
}
