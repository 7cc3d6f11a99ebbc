/*
 * Routes each broadcast, by the receiver's kind, to the object it serves. It handles a toast for
 * Wi-Fi suggestion events, on-battery checks, charging, battery-level and storage constraints,
 * waking a waiting signal, classifying the network type, and audio capability changes. Any other
 * kind forwards to a listener. The target is cast to the type each kind expects, so kind and
 * target must match or the cast throws. Results are handed on through a handler post, a lock and
 * condition, tracker setState calls or static update methods, not kept here.
 */
package app.backpress

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Handler
import android.telephony.TelephonyManager
import app.audio.AudioSupport
import app.constraints.BatteryLevelTracker
import app.constraints.BroadcastConstraintTracker
import app.constraints.ChargingTracker
import app.constraints.StorageTracker
import app.content.SignalSource
import app.content.SignalState
import app.listener.BroadcastListener
import app.network.DisplayInfoCallback
import app.network.NetworkTypeWatcher
import androidx.media3.common.util.Util as PlatformInfo
import app.playback.AudioCapabilitiesWatcher
import app.callback.TaskRunnable
import app.timer.BatteryWatcher
import com.gardevex.qrscannerlite.ui.fragments.ScanResultFragment
import kotlin.concurrent.withLock

class ScanBroadcastReceiver(
    val target: Any,
    val kind: Int,
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            // Expects a ScanResultFragment target and toasts the received action.
            0 -> {
                (target as ScanResultFragment).showToast("action: ${intent.action}")

                if (intent.action.equals(
                        WifiManager.ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION,
                        ignoreCase = false
                    )
                ) {
                    // Nothing is done once the suggested network is connected
                }
            }

            1 -> {
                if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
                    // The extra defaults to -1 when absent, so a missing extra also counts as on
                    // battery (true).
                    val level = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
                    // Not plugged in means the device runs on battery
                    ((target as BatteryWatcher).handler as Handler).post(
                        TaskRunnable(2, this@ScanBroadcastReceiver, level <= 0)
                    )
                }
            }

            2 -> {
                // The signal happens inside withLock because a condition may only be signalled
                // while its lock is held.
                val state = (target as SignalSource).state as SignalState
                state.lock.withLock {
                    state.waitMillis = 1000L
                    state.condition.signal()
                }
            }

            3 -> {
                val tracker = target as BroadcastConstraintTracker
                // The tracker's own kind chooses which actions it reacts to: charging, battery
                // level, or storage for any other value.
                when (tracker.kind) {
                    0 -> {
                        // A broadcast without an action is ignored, and unrecognised actions leave
                        // the state unchanged.
                        val action = intent.action ?: return
                        androidx.work.Logger.get().debug(ChargingTracker.TAG, "Received $action")
                        when (action) {
                            "android.intent.action.ACTION_POWER_DISCONNECTED" -> tracker.setState(false)
                            "android.os.action.DISCHARGING" -> tracker.setState(false)
                            "android.os.action.CHARGING" -> tracker.setState(true)
                            "android.intent.action.ACTION_POWER_CONNECTED" -> tracker.setState(true)
                        }
                    }

                    1 -> {
                        if (intent.action == null) return
                        androidx.work.Logger.get().debug(BatteryLevelTracker.TAG, "Received " + intent.action)
                        when (intent.action) {
                            "android.intent.action.BATTERY_LOW" -> tracker.setState(false)
                            "android.intent.action.BATTERY_OKAY" -> tracker.setState(true)
                        }
                    }

                    else -> {
                        if (intent.action == null) return
                        androidx.work.Logger.get().debug(StorageTracker.TAG, "Received " + intent.action)
                        when (intent.action) {
                            "android.intent.action.DEVICE_STORAGE_OK" -> tracker.setState(true)
                            "android.intent.action.DEVICE_STORAGE_LOW" -> tracker.setState(false)
                        }
                    }
                }
            }

            4 -> {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                var networkType = 0
                // networkType stays 0 when there is no connectivity service or reading the active
                // network throws SecurityException. It becomes 1 when no network is connected.
                run check@{
                    if (connectivityManager != null) {
                        val info: NetworkInfo?
                        try {
                            info = connectivityManager.activeNetworkInfo
                        } catch (e: SecurityException) {
                            return@check
                        }
                        if (info != null && info.isConnected) {
                            when (info.type) {
                                // For these types the subtype refines the value. For example,
                                // subtype 13 gives 5, and subtype 20 below SDK 29 keeps the
                                // current 0.
                                0, 4, 5 -> networkType = when (info.subtype) {
                                    1, 2 -> 3
                                    3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> 4
                                    13 -> 5
                                    18 -> 2
                                    20 -> if (PlatformInfo.SDK_INT >= 29) 9 else networkType
                                    else -> 6
                                }

                                1 -> networkType = 2
                                6 -> networkType = 5
                                9 -> networkType = 7
                                else -> networkType = 8
                            }
                        } else {
                            networkType = 1
                        }
                    }
                }
                val watcher = target as NetworkTypeWatcher
                // Value 5 on SDK 31 and up is not reported here. A callback tied to the watcher is
                // registered and removed at once, and 5 is reported directly only if that throws.
                if (PlatformInfo.SDK_INT >= 31 && networkType == 5) {
                    try {
                        val telephonyManager =
                            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        val callback = DisplayInfoCallback(watcher)
                        telephonyManager.registerTelephonyCallback(context.mainExecutor, callback)
                        telephonyManager.unregisterTelephonyCallback(callback)
                    } catch (e: RuntimeException) {
                        NetworkTypeWatcher.updateNetworkType(watcher, 5)
                    }
                } else {
                    NetworkTypeWatcher.updateNetworkType(watcher, networkType)
                }
            }

            // The sticky copy delivered at registration is skipped, so only later changes update
            // the watcher.
            5 -> if (!isInitialStickyBroadcast) {
                AudioCapabilitiesWatcher.onNewCapabilities(
                    target as AudioCapabilitiesWatcher,
                    AudioSupport.fromIntent(context, intent)
                )
            }

            else -> (target as BroadcastListener).onBroadcastReceived()
        }
    }
}
