/*
 * Runs the start screen. onCreateView sizes the progress bar to the view model's timeout.
 * onViewCreated sets the companion flags, runs AppsFlyerInitJob and SplashPreloadJob, and then
 * starts the countdown. continueSplash later picks the next screen from run_count and the premium
 * state. The countdown is a CountDownTimer that onDestroyView cancels, while its remaining time
 * sits in SplashViewModel. The companion flags are process-wide and read by other screens.
 */
package com.gardevex.qrscannerlite.ui.fragments.new_splash

import ads.AdState
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.splash.AppsFlyerInitJob
import app.splash.SplashPreloadJob
import app.splash.SplashProgressTimer
import com.gardevex.qrscannerlite.R
import databinding.FragmentNewSplashBinding
import kotlinx.coroutines.Dispatchers
import prefs.AppPreferences
import kotlin.coroutines.CoroutineContext

/**
 * The start destination: a progress bar that counts up while the app starts, then the next
 * screen. The first run (run_count 1) goes to the onboarding language list; later runs go to the
 * weekly trial offer (non-premium, which returns to home from there) or straight to home.
 */
class NewSplashScreen : Fragment() {

    val viewModel: SplashViewModel by viewModels()

    lateinit var binding: FragmentNewSplashBinding

    /** The shortest time the splash stays up, in milliseconds. */
    val splashDuration: Long = 3000L

    /** The running countdown; null before it starts. */
    var splashTimer: CountDownTimer? = null

    /** The context the splash continuation runs in. */
    val launchContext: CoroutineContext = Dispatchers.Main

    /** Set once the splash has navigated on, so a second finish does nothing. */
    private var navigated = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentNewSplashBinding.inflate(inflater, container, false)
        // The bar's range is the whole timeout in milliseconds, 10000 with the default, not the
        // time still left.
        binding.progressBar.max = viewModel.timeout.toInt()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before any navigation can happen, so screens reached from here already see these
        // flags as true.
        animationStarted = true
        shouldShowSplash = true
        AppsFlyerInitJob(this).run()
        // Premium users see no ads, so nothing is preloaded for them.
        SplashPreloadJob(!AdState.isPremium, this).run()
        // Started last, after both jobs have been started.
        startTimer()
    }

    /** Counts the rest of the timeout down, updating the bar and the percent text each tick. */
    private fun startTimer() {
        // Starts from currentDuration, the time the view model keeps as still left, rather than
        // from the full timeout.
        splashTimer = SplashProgressTimer(viewModel.currentDuration, this, 100L).start()
    }

    /** Leaves the splash for the next screen of this run. */
    fun continueSplash() {
        // A second call after navigating, or a call once the fragment is gone, does nothing;
        // findNavController needs an attached fragment.
        if (navigated || !isAdded || isDetached) return
        val navController = findNavController()
        // Leaves only from the splash itself, so a late call made after another screen became
        // current navigates nowhere.
        if (navController.currentDestination?.id != R.id.newSplashScreen) return
        navigated = true
        // Popping the splash inclusively removes it from the back stack, so Back from the next
        // screen does not return here.
        val navOptions = NavOptions.Builder().setPopUpTo(R.id.newSplashScreen, true).build()
        // A missing run_count reads as 1, so a device with no stored count takes the first-run
        // branch. For example, run_count 3 without premium goes to the trial offer, and run_count
        // 3 with premium goes home.
        val runCount = AppPreferences.sharedPreferences.getInt("run_count", 1)
        Log.i("NewSplashScreen", "continueSplash: run_count=$runCount premium=${AdState.isPremium}")
        when {
            runCount == 1 -> navController.navigate(R.id.language_onbaord, null, navOptions)
            !AdState.isPremium -> {
                // Set before navigating, so the trial screen sees it as soon as it is created.
                isFromSplash = true
                navController.navigate(R.id.weaklyTrialFragment, bundleOf("isFromSplash" to true), navOptions)
            }
            else -> navController.navigate(R.id.nav_newHome, null, navOptions)
        }
    }

    override fun onDestroyView() {
        // Cancelling stops further ticks and the finish callback once the view and its binding are
        // gone.
        splashTimer?.cancel()
        splashTimer = null
        super.onDestroyView()
    }

    companion object {
        /** True once the splash has run; the trial screen then returns to home after a purchase. */
        @JvmStatic
        var animationStarted = false

        /** True while the trial screen shown is the one the splash opened. */
        @JvmStatic
        var isFromSplash = false

        /** True until home has logged its first landing after the splash. */
        @JvmStatic
        var shouldShowSplash = false
    }
}
