/*
 * Runs one of three result-screen actions, chosen by kind. It can open the scanned value in an
 * external viewer with the in-app browser as a fallback, join the Wi-Fi network from the last
 * decoded barcode, or send the result text to the in-app browser, trying Drive links externally
 * first. On Android 10 and up the Wi-Fi path uses a network suggestion plus a post-connection
 * receiver. Before that it adds and enables a WifiConfiguration.
 */
package app.backpress

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.content.BundleUtils
import app.main.lastBarcode
import app.ui.binding.ItemDetailBinding
import com.google.mlkit.vision.barcode.common.Barcode.WiFi as WifiCredentials
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.ScanResultFragment

class ScanResultAction2(
    val fragment: ScanResultFragment,
    val binding: ItemDetailBinding,
    val kind: Int,
) : () -> Unit {
    /**
     * Builds the same object with the binding first, for callers that pass arguments in that
     * order.
     */
    constructor(
        binding: ItemDetailBinding, fragment: ScanResultFragment, kind: Int
    ) : this(fragment, binding, kind)

    override fun invoke() {
        when (kind) {
            1, 2 -> {
                val fragment = this.fragment
                // The viewer intent uses the model's value, while the browser fallback passes the
                // text shown in binding.result.
                val url = fragment.historyModel?.value ?: ""

                try {
                    fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    // Any failure to start the viewer ends up here. Only text starting with www or
                    // http goes to the in-app browser; anything else gets the no-browser toast.
                    Log.i("MyTestingTag", "setOpenButtonText: ", e)

                    if (url.startsWith("www") || url.startsWith("http")) fragment.navigate(
                        R.id.browser_frag,
                        R.id.action_scanResultsFragment_to_browserFrag,
                        BundleUtils.createBundle(
                            "url" to binding.result.text.toString(),
                        )
                    )
                    else fragment.showToast(fragment.getString(R.string.no_browser_found))
                }
            }

            0 -> {
                binding.result.text.toString()
                // Nothing happens when the last barcode is missing or carries no Wi-Fi data.
                val firstAddress: WifiCredentials? = lastBarcode?.wifi

                if (firstAddress != null) {

                    val ssid = (firstAddress.ssid as String?).orEmpty()
                    // Encryption type 1 is an open network without a passphrase
                    val key = if (firstAddress.encryptionType == 1) ""
                    else (firstAddress.password as String?).orEmpty()

                    val wifiManager =
                        fragment.requireContext().applicationContext
                            .getSystemService(Context.WIFI_SERVICE) as WifiManager
                    if (!wifiManager.isWifiEnabled) wifiManager.isWifiEnabled = true

                    // Android 10 (Q) and up uses a suggestion. Older releases add and enable a
                    // configured network directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val intentFilter =
                            IntentFilter(WifiManager.ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION)

                        // A new receiver is registered on each tap. It toasts the action once the
                        // system connects to a suggested network.
                        val broadcastReceiver: BroadcastReceiver =
                            ScanBroadcastReceiver(fragment, 0)


                        fragment.requireContext().registerReceiver(
                            broadcastReceiver,
                            intentFilter
                        )
                        // Each tap's receiver is unregistered when the result screen's view goes.
                        fragment.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                            if (event == Lifecycle.Event.ON_DESTROY) fragment.requireContext().unregisterReceiver(broadcastReceiver)
                        })

                        // An empty key leaves the suggestion without a passphrase, meaning an open
                        // network. Any other key is set as WPA2.
                        val suggestion =
                            WifiNetworkSuggestion.Builder()
                                .setSsid(ssid)
                                .apply { if (key.isNotEmpty()) setWpa2Passphrase(key) }
                                .build()

                        val suggestionsList: MutableList<WifiNetworkSuggestion> = ArrayList()
                        suggestionsList.add(suggestion)

                        val status = wifiManager.addNetworkSuggestions(suggestionsList)
                        // On success the app logs and asks Wi-Fi to reconnect. On any other status
                        // it calls handleWifiPassword and showConfirmationDialog, then logs.
                        if (status == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS) {
                            run {
                                val appInfo = "PSK network added: $status"
                                Log.i("MyTestingTag", appInfo)
                                wifiManager.isWifiEnabled = true
                                wifiManager.reconnect()
                            }
                        } else {
                            fragment.handleWifiPassword(key)
                            fragment.showConfirmationDialog()
                            val appInfo = "PSK network not added: $status"
                            Log.i("MyTestingTag", appInfo)
                        }
                        // These two calls follow either outcome, so after a failed suggestion they
                        // run a second time.
                        fragment.handleWifiPassword(key)
                        fragment.showConfirmationDialog()
                    } else {
                        val context = fragment.requireContext()
                        try {
                            val conf = WifiConfiguration()
                            conf.SSID = "\"" + ssid + "\"" // Please note the quotes. String should contain ssid in quotes
                            // An empty key is set up as an open network with no key management.
                            // Otherwise the key is stored, quoted, as a pre-shared key.
                            if (key.isEmpty()) conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE) else conf.preSharedKey = "\"" + key + "\""
                            val wifiManager =
                                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                            if (!wifiManager.isWifiEnabled) wifiManager.isWifiEnabled = true

                            val netId = wifiManager.addNetwork(conf)
                            // addNetwork returns -1 when the configuration is refused. In that
                            // case the failure toast shows and no connection is attempted.
                            if (netId == -1) {
                                fragment.showToast("Wi-Fi connection failed")
                                return
                            }

                            // Disconnecting before enabling the new network with true lets it take
                            // over from the current connection, and reconnect then starts it.
                            wifiManager.disconnect()
                            wifiManager.enableNetwork(netId, true)
                            wifiManager.reconnect()
                        } catch (e: Exception) {
                            // Any exception during setup shows the failure toast and skips the
                            // success toast.
                            e.printStackTrace()
                            fragment.showToast("Wi-Fi connection failed")
                            return
                        }
                        fragment.showToast("Wi-Fi connected successfully")
                    }
                }
            }

            else -> {
                // Text containing the Drive host is first offered to an external viewer. All other
                // text goes straight to the in-app browser, with isOpenable passed as isBarcode.
                binding.result.text.toString().let { s ->
                    if (s.contains("drive.google.com")) {
                        try {
                            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(s)))
                        } catch (e: Exception) {
                            Log.i("MyTestingTag", "setOpenButtonText: ", e)
                            // This fallback mirrors kinds 1 and 2 but also passes isBarcode.
                            if (s.startsWith("www") || s.startsWith("http"))
                                fragment.navigate(
                                    R.id.browser_frag,
                                    R.id.action_scanResultsFragment_to_browserFrag,
                                    BundleUtils.createBundle(
                                        "url" to binding.result.text.toString(),
                                        "isBarcode" to fragment.isOpenable
                                    )
                                )
                            else
                                fragment.showToast(fragment.getString(R.string.no_browser_found))
                        }
                    } else fragment.navigate(
                        R.id.browser_frag,
                        R.id.action_scanResultsFragment_to_browserFrag,
                        BundleUtils.createBundle(
                            "url" to binding.result.text.toString(),
                            "isBarcode" to fragment.isOpenable
                        )
                    )
                }
            }
        }
    }
}
