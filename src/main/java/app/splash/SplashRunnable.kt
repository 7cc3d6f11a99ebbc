/*
 * Wraps the splash screen's continueSplash call in a Runnable so the progress timer can post it
 * rather than call it directly.
 */
package app.splash

import com.gardevex.qrscannerlite.ui.fragments.new_splash.NewSplashScreen

/**
 * Posted by [SplashProgressTimer] to continue the splash: [kind] 0 from onFinish, 1 when a tick
 * finds the bar full. Both continue the same way; the screen ignores a second call.
 */
class SplashRunnable(private val screen: NewSplashScreen, private val kind: Int) : Runnable {
    override fun run() {
        screen.continueSplash()
    }
}
