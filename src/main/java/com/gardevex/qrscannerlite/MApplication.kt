/*
 * Sets up the whole app process: the dependency component, the shared preferences, tracking of the
 * foreground activity and, only in the main process, the saved night mode, edge-to-edge on the
 * current activity and the app-open ad manager. onCreate must run initDependencies first, because
 * that call also runs the base Application.onCreate. It must then assign
 * AppPreferences.sharedPreferences before applyThemeAndAppOpen reads it. currentActivity is shared
 * through the companion object and is kept up to date by the resume and pause callbacks.
 */
package com.gardevex.qrscannerlite

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.net.NetworkCapabilities
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import ads.AppOpenAdManager
import dagger.hilt.internal.GeneratedComponentManager as ComponentManager
import app.di.ServiceRegistry as AppComponent
import di.DaggerAppComponent
import lifecycle.ActivityCallbacks
import lifecycle.ActivityConstants
import dagger.hilt.android.internal.managers.ApplicationComponentManager as AppComponentManager
import prefs.AppPreferences
import preview.PreviewController
import theme.NightMode
import ui.EdgeToEdge

class MApplication : Application(), Application.ActivityLifecycleCallbacks, ComponentManager<Any> {

    companion object{
        /**
         * The activity that resumed most recently, or null after it pauses and before the next one
         * resumes.
         */
        var currentActivity: Activity? = null
        var themeMode: Int = -1

        /** -1 until home is first reached in this process; home then sets it and counts the run. */
        var launchState: Int = -1
    }

    var appOpenManager: AppOpenAdManager? = null

    /**
     * Guards the component cast, so calling initDependencies again does not repeat it.
     */
    var initialized = false

    val componentManager = AppComponentManager { DaggerAppComponent.create() }

    fun applyThemeAndAppOpen(
    ) {
        // Reads the stored choice, which is 1 when the key is absent, so a fresh install gets
        // night mode 1.
        val changingThemeValue = AppPreferences.sharedPreferences.getInt(
            "NightSwitch",
            1
        )


        Log.i("themechangingvalue", "changeTheme application: $changingThemeValue")


        // Only the stored choices 1 and 2 change the night mode; other values leave it as it is
        when (changingThemeValue) {
            1 ->  {
                NightMode.setNightMode(1)

            }
            2 -> {
                NightMode.setNightMode(2)


            }


        }



        // When this runs from onCreate, no activity of the process has resumed yet, so this step
        // only has an effect on later calls.
        currentActivity?.let { activity ->  // Ensure activity is not null
            activity.window?.let { window ->
                EdgeToEdge.applyTo(window)
            }
        }

        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        // Counts as connected only when there is an active network whose capabilities report
        // INTERNET; a missing network or null capabilities gives false.
        val isNetworkConnected = cm.activeNetwork?.let { network ->
            val capabilities = cm.getNetworkCapabilities(network)
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        } ?: false

        // Without a connection appOpenManager keeps its previous value, which is null on the first
        // call, so readers must handle null.
        if (isNetworkConnected) {
            // If the network is connected, initialize the appOpenManager
            appOpenManager = AppOpenAdManager(this)
        }

        Log.i("appOpenManager", "initAppClass: called")
    }


    fun initDependencies() {
        if (!initialized) {
            initialized = true
            // Fails if the supplied component is not the app's component
            componentManager.generatedComponent() as AppComponent
        }
        // Runs on every call, even when the guard above has already been passed.
        super.onCreate()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {

        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        // Handle activity pause
        if (currentActivity == activity) {
            // The check keeps a pause of some other activity from clearing the one now in front.
            currentActivity = null
        }
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onCreate() {

        initDependencies()
        registerActivityLifecycleCallbacks(this)

        Log.d("TAG", "iamrunning2: ")
        AppPreferences.sharedPreferences= getSharedPreferences("QRCodePreferencess", MODE_PRIVATE)

        // Loads ActivityConstants before the lifecycle callbacks are registered
        ActivityConstants.ids

        registerActivityLifecycleCallbacks(ActivityCallbacks())
        PreviewController(applicationContext)

        // Only the process whose name equals the package runs the theme and ad setup; other
        // processes of the app skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName: String = Application.getProcessName()
            val packageName = packageName
            if (processName.toString() == packageName) {
                applyThemeAndAppOpen()
            }
        } else {
            // Any exception, including a null list of running processes, falls back to running the
            // setup. If no entry matches the pid, the setup does not run.
            try {
                val pid = android.os.Process.myPid()
                val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                for (processInfo in manager.runningAppProcesses) {
                    if (processInfo.pid == pid) {
                        val processName = processInfo.processName

                        Log.i("MyAppTag", "onCreate: $processName")

                        if (processName == packageName) {
                            applyThemeAndAppOpen()
                        }
                        return
                    }
                }

            } catch (e: Exception) {

                applyThemeAndAppOpen()

            }
        }


    }

    /**
     * Returns the component held by componentManager, which initDependencies has already requested
     * during onCreate.
     */
    override fun generatedComponent(): Any {
      return  componentManager.generatedComponent()
    }


}
