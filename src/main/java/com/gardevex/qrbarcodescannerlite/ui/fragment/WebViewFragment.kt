/*
 * Shows a web page inside the fragment's layout, either the bundled privacy page or an address
 * passed in the arguments. The "isPrivacy" argument picks which one loads. The WebView settings
 * after that apply to both cases, and page navigation is handed to a WebViewFragmentClient that
 * holds this fragment. Both app-bar icons send their clicks to action objects that also hold this
 * fragment.
 */
package com.gardevex.qrbarcodescannerlite.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.TextView

import com.galtevik.scan.barcode.reader.freescanner.R
import com.gardevex.qrbarcodescannerlite.ui.MainActivity

import databinding.FragmentWebViewBinding

import common.BaseFragment
import common.WebViewFragmentClient
import common.MainIconClickAction
import common.SubIconClickAction
import util.DebouncedClickListener

class WebViewFragment : BaseFragment() {
    lateinit var binding: FragmentWebViewBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        val close = binding.appbar.mainIcon as ImageView
        close.setImageResource(R.drawable.arrow_left)

        // If the key is absent, the default of true shows the privacy page; a null arguments
        // bundle makes the !! throw.
        val isPrivacy = arguments?.getBoolean("isPrivacy", true)!!
        if (isPrivacy) {
            (binding.appbar.title as TextView).text = getString(R.string.privacy_policy)
            binding.webView.loadUrl("file:///android_asset/privacy.html")

            binding.webView.settings.setSupportZoom(true)
            // Text is drawn at 140 percent of normal size, but only on the privacy page.
            binding.webView.settings.textZoom = 140
        } else {
            // A missing "url" loads nothing.
            val url = arguments?.getString("url")
            url?.let {
                try {
                    binding.webView.loadUrl(if (it.startsWith("www.", ignoreCase = true)) "http://$it" else it)
                } catch (e: Exception) {
                    (activity as MainActivity).showToast(getString(R.string.error_opening_url))
                }
            }
        }
        binding.webView.settings.apply {
            pluginState = WebSettings.PluginState.ON
            // Together with overview mode, the page is laid out at its own viewport width and then
            // zoomed out to fit the screen.
            useWideViewPort = true
            loadWithOverviewMode = true
            mediaPlaybackRequiresUserGesture = true
            setAppCacheEnabled(true)
            saveFormData = true
            javaScriptCanOpenWindowsAutomatically = true
            // A scanned file:// address reaches no local file; the privacy page is an asset and
            // stays readable.
            allowFileAccess = false
            // This acts on the view, not the settings, so it sits in the block only by placement.
            binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.javaScriptEnabled = true

        binding.webView.webViewClient = WebViewFragmentClient(this)

        // Clicks are debounced by 600 ms
        (binding.appbar.mainIcon as ImageView).setOnClickListener(
            DebouncedClickListener(600L, MainIconClickAction(this)))
        (binding.appbar.subIcon as ImageView).setOnClickListener(
            DebouncedClickListener(600L, SubIconClickAction(this)))

        return binding.root
    }
}
