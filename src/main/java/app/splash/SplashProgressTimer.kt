/*
 * Drives the splash progress bar as a CountDownTimer and ends the splash through SplashRunnable.
 * Each tick stores the remaining time on the view model and derives progress and a percentage from
 * viewModel.timeout. The views are updated only while the screen is visible and attached. After
 * splashDuration it may finish early; onFinish posts SplashRunnable with 0, and a tick that fills
 * the bar posts it with 1.
 */
package app.splash

import adstatus.SplashAdState
import ads.AdState
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.CountDownTimer
import com.gardevex.qrscannerlite.ui.fragments.new_splash.NewSplashScreen

class SplashProgressTimer(
    durationMs: Long,
    private val screen: NewSplashScreen,
    intervalMs: Long,
) : CountDownTimer(durationMs, intervalMs) {

    /**
     * Taken at construction, so elapsed time counts from when this object is created, not from
     * start().
     */
    private val startTime = System.currentTimeMillis()

    override fun onTick(millisUntilFinished: Long) {
        val elapsed = System.currentTimeMillis() - startTime

        screen.viewModel.currentDuration = millisUntilFinished
        val progress = (screen.viewModel.timeout - screen.viewModel.currentDuration).toInt()
        // Example: timeout 10000 with 2500 ms left gives progress 7500 and 7500*100/10000 = 75%;
        // timeout must be non-zero.
        val percentage = (((screen.viewModel.timeout) - screen.viewModel.currentDuration) * 100 / screen.viewModel.timeout).toInt()

        if (screen.isVisible.and(screen.isDetached.not())) {
            screen.binding.progressBar.progress = progress
            screen.binding.percentText.text = "$percentage%"
        }

        // After the minimum splash time, finish early when a network is available and the ad state allows it
        if (elapsed >= screen.splashDuration) {
            val act = screen.activity
            if (act != null) {
                val cm = act.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val active = cm.activeNetwork
                if (active != null) {
                    val caps = cm.getNetworkCapabilities(active)
                    if (caps != null && (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                        && !AdState.isLoaded
                        && (SplashAdState.instance != null || !SplashAdState.isEnabled)
                    ) {
                        screen.binding.progressBar.progress = screen.binding.progressBar.max
                        // Calls onFinish on the screen's current splashTimer directly, then
                        // cancels it so no further ticks arrive.
                        screen.splashTimer?.onFinish()
                        screen.splashTimer?.cancel()
                    }
                }
            }
        }

        if (progress >= screen.binding.progressBar.max) {
            screen.binding.root.post(SplashRunnable(screen, 1))
        }
    }

    override fun onFinish() {
        with(screen.binding) {
            percentText.text = "100%"
            progressBar.progress = progressBar.max.toInt()
            screen.binding.root.post(SplashRunnable(screen, 0))
            screen.splashTimer?.cancel()
        }
    }
}
