/*
 * Runs MainActivity under Robolectric with a paused main looper, so time moves only when idle is
 * called. start builds the activity and waits out the splash. The other helpers find the current
 * activity through MApplication.currentActivity and then act on it or read from it.
 */
package com.gardevex.qrscannerlite

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Drives the program in the tests as a user would: starts it, lets it run, taps views, reads the screen. */
object AppDriver {
    /**
     * The same file name the app opens, so tests read and seed the app's own settings.
     */
    val prefs: SharedPreferences get() = RuntimeEnvironment.getApplication()
        .getSharedPreferences("QRCodePreferencess", Context.MODE_PRIVATE)

    /** The resumed activity: a language change recreates it. */
    fun activity() = MApplication.currentActivity as MainActivity

    /** The entry name of the navigation destination on screen. */
    fun destination(): String? {
        val host = activity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // A null destination gives null; otherwise the destination id becomes its resource entry
        // name, for example "nav_scan".
        return host.navController.currentDestination?.let { activity().resources.getResourceEntryName(it.id) }
    }

    /**
     * idleFor runs every main-looper task due within the window by advancing the fake clock,
     * without sleeping.
     */
    fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    fun click(id: Int) {
        activity().findViewById<View>(id).performClick()
        // Two virtual seconds let the work a tap posts run before the test checks the screen.
        idle(2)
    }

    /** [root] and every view below it. */
    fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** A finger put down and lifted on [view] at [x] and [y] per cent of its width and height. */
    fun touch(view: View, x: Float, y: Float) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
        val time = SystemClock.uptimeMillis()
        // For example, x 50 and y 50 touch the centre. Both events share one timestamp and have
        // meta state 0.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, it, view.width * x / 100, view.height * y / 100, 0))
    }

    fun start() {
        // Each start is a new process: its process-wide launch state begins unset.
        MApplication.launchState = -1
        // setup drives the activity through create, start, postCreate, resume and visible.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The splash counts its progress bar up before it moves on.
        idle(12)
    }
}
