/*
 * Packs five deferred jobs behind one no-argument function, chosen by kind and fed by three
 * untyped slots that each branch casts to the types it expects. Kinds 1, 2 and 3 have matching
 * secondary constructors, while kind 0 and any kind outside 0 to 3 are built through the primary
 * constructor. Branches 0 to 3 return Unit, and the last branch opens and returns a database
 * connection. A slot holding the wrong type makes invoke throw ClassCastException.
 */
package app.ui.listeners2

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavigatorState
import androidx.navigation.fragment.FragmentNavigator
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteDriver
import interstitial.InterstitialAdManager as AdState
import analytics.Analytics
import app.backpress.DbHolder
import app.callbacks2.BillingHelper
import app.callbacks.CallbackDispatcher
import app.helpers.AppUtils
import prefs.AppPreferences
import adapters.ProxyAdapter
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.NewHomeFragment
import com.gardevex.qrscannerlite.ui.fragments.new_premium.WeaklyTrialFragment
import kotlin.jvm.internal.Ref

class DeferredAction(
    val kind: Int,
    val primary: Any?,
    val secondary: Any?,
    val owner: Any?
) : () -> Any? {

    /**
     * Puts the ad unit id in primary, the callback in secondary and the activity in owner, the
     * slot order branch 3 reads.
     */
    constructor(activity: FragmentActivity, adUnitId: String, callback: CallbackDispatcher) : this(
        3,
        adUnitId,
        callback,
        activity
    )

    /**
     * The entered value lands in secondary, where branch 1 treats a blank string as the no-trial
     * case.
     */
    constructor(fragment: WeaklyTrialFragment, owner1: FragmentActivity, value: String) : this(
        1,
        fragment as Any?,
        value as Any?,
        owner1 as Any?
    )

    /**
     * The back-stack entry is not kept; the fragment goes to owner and only appears in branch 2's
     * log text.
     */
    constructor(entry: NavBackStackEntry, state: NavigatorState, navigator: FragmentNavigator, fragment: Fragment) : this(
        2,
        state,
        navigator,
        fragment
    )

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val fragment = primary as NewHomeFragment
                val notiCount = secondary as Ref.IntRef
                val activity = owner as FragmentActivity
                fragment.cameraDialog?.dismiss()
                Analytics.logEvent("notification_permission_allowed")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The stored count caps in-app requests at two: below it the system prompt is
                    // shown, and at or above it the user is sent to app settings, as on any
                    // release before Android 13.
                    if (AppPreferences.sharedPreferences.getInt("noti_count", 0) < 2) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            Log.e("checkingperm", "checkPermissionForNotification")
                            // When the permission is already granted, the tap only dismisses the
                            // dialog and logs the event.
                            if (ContextCompat.checkSelfPermission(
                                    fragment.requireContext(),
                                    Manifest.permission.POST_NOTIFICATIONS
                                ) != PackageManager.PERMISSION_GRANTED
                            ) {
                                // The shared counter is raised and saved before the prompt, so a
                                // stored count of 1 becomes 2 and the next tap goes to settings.
                                notiCount.element++
                                AppPreferences.sharedPreferences.edit().putInt("noti_count", notiCount.element).apply()
                                Analytics.logEvent("dialog shown")
                                com.bumptech.glide.d_2.u(fragment, "requestPermissionForNotification")
                                fragment.notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                            }
                        }
                    } else {
                        fragment.openAppSettings(activity)
                    }
                } else {
                    fragment.openAppSettings(activity)
                }
                return Unit
            }
            1 -> {
                val isTrialScreenActive = WeaklyTrialFragment.isTrialScreenActive
                val fragment = primary as WeaklyTrialFragment
                val owner2 = owner as FragmentActivity
                // The static trial-screen flag outranks the entered value: while it is set, the
                // yearly product is bought with an empty third argument.
                if (isTrialScreenActive) {
                    fragment.logTrialEvent("yearly_cont_clicked")
                    BillingHelper(owner2)
                    BillingHelper.startPurchase(
                        owner2,
                        "qryearlyplannew",
                        ""
                    )
                } else {
                    // A blank value, empty or whitespace-only, buys the weekly product without the
                    // trial argument; any other value passes "weeklytrial".
                    if ((secondary as String).isBlank()) {
                        fragment.logTrialEvent("cont_clicked")
                        BillingHelper(owner2)
                        BillingHelper.startPurchase(
                            owner2,
                            "weekly",
                            ""
                        )
                    } else {
                        fragment.logTrialEvent("trial_clicked")
                        BillingHelper(owner2)
                        BillingHelper.startPurchase(
                            owner2,
                            "weekly",
                            "weeklytrial"
                        )
                    }
                }
                return Unit
            }
            2 -> {
                val state = primary as NavigatorState
                // Every entry still transitioning is marked complete, so none is left waiting
                // after the fragment's view model is cleared.
                for (entry in state.transitionsInProgress.value) {
                    if (androidx.fragment.app.FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
                        Log.v(
                            "FragmentNavigator",
                            "Marking transition complete for entry " + entry + " due to fragment " + owner + " viewmodel being cleared"
                        )
                    }
                    state.markTransitionComplete(entry)
                }
                return Unit
            }
            3 -> {
                val activity = owner as FragmentActivity
                AdState.loadAd(
                    activity,
                    primary as String,
                    secondary as CallbackDispatcher
                )
                return Unit
            }
            else -> {
                val dbHolder = primary as DbHolder
                // The flag is true only inside the initialization block below, so opening a
                // connection from code it calls fails fast instead of recursing.
                if (dbHolder.isInitializing) {
                    throw IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?")
                }
                val proxyAdapter = secondary as ProxyAdapter
                // owner holds the database file name given to the driver, and a fresh connection
                // is opened on every call.
                val connection = (proxyAdapter.primary as SQLiteDriver).open(owner as String)
                if (dbHolder.isInitialized) {
                    // Write-ahead logging pairs with synchronous NORMAL; any other journal mode
                    // uses FULL.
                    if (dbHolder.config.journalMode == RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING) {
                        AppUtils.executeSql(connection, "PRAGMA synchronous = NORMAL")
                    } else {
                        AppUtils.executeSql(connection, "PRAGMA synchronous = FULL")
                    }
                    DbHolder.configure(connection)
                    dbHolder.callbacks.onOpen(connection)
                    return connection
                }
                try {
                    // The finally block clears the flag even when initialization throws, so a
                    // failed attempt does not make every later open report recursion.
                    dbHolder.isInitializing = true
                    DbHolder.initializeDb(dbHolder, connection)
                } finally {
                    dbHolder.isInitializing = false
                }
                return connection
            }
        }
    }
}
