/*
 * Checks the cold start of MainActivity under Robolectric. The application object must be
 * MApplication, and after setup and one idle of the main looper the activity must be resumed. The
 * nav graph must start on the splash screen, with its progress bar visible and the bottom bar
 * hidden. The clock is never advanced, so the splash's delayed move onward has not run when the
 * assertions are made.
 */
package com.gardevex.qrscannerlite

import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun programStartsOnTheFirstScreenOfTheGraph() {
        assertTrue(RuntimeEnvironment.getApplication() is MApplication)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // idle runs only the tasks due now, so delayed work stays pending.
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()

        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(R.id.newSplashScreen, host.navController.currentDestination?.id)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.progressBar).visibility)
        // The activity component injected the history DAO before onCreate.
        assertNotNull(activity.qrCodeHistoryDao)
        // The splash is the one destination without the bottom bar.
        assertEquals(View.GONE, MainActivity.binding.bottomNav.visibility)
    }
}
