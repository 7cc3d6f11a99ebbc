/*
 * Shows a native ad in a fragment whose view binding exists from onCreateView until onDestroyView,
 * where it is set back to null. onViewCreated builds a NativeAdLoader from the context and checks
 * the active network. It hides parentNativeContainer1 when offline, then asks the loader to fill
 * the containers unless AdState.isAdFree is set, in which case the container is hidden instead.
 * Being offline only hides the container and does not skip the showNative call.
 */
package app.backpress

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ads.AdState
import advertisement.nativead.NativeAdLoader
import base.BaseFragment
import databinding.ActvityNativeBinding

class NativeAdFragment : BaseFragment() {

    /**
     * Assigned in onViewCreated from the fragment's context, before the showNative call that uses
     * it.
     */
    lateinit var nativeHelper: NativeAdLoader
    private var binding: ActvityNativeBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActvityNativeBinding.inflate(layoutInflater)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // The fragment's dialog, if any, is dismissed here on view teardown and also in onPause.
        val bottomSheetDialog = dialog
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss()
        }
    }

    override fun onPause() {
        super.onPause()
        dialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let { nativeHelper = NativeAdLoader(it) }

        val connectivityManager =
            requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = network?.let { connectivityManager.getNetworkCapabilities(it) }

        // Counts as online only when the active network reports Wi-Fi, cellular or Ethernet
        // transport; no active network, or any other transport, counts as offline.
        val isOnline = capabilities != null &&
                (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
        if (!isOnline) {
            binding!!.parentNativeContainer1.visibility = View.GONE
        }


        binding!!.apply {
            // The ad is requested only for users who are not ad-free, and both callbacks are
            // empty, so nothing here reacts to the ad loading or being clicked.
            if (!AdState.isAdFree) {
                nativeHelper.showNative(
                    parentNativeContainer1,
                    admobNativeContainer1,
                    getString(2132017919),
                    callback = {},
                    onAdClick = {}
                )
            } else {
                parentNativeContainer1.visibility = View.GONE
            }
            btnTryAgain.setOnClickListener {

            }
        }
    }
}
