/*
 * Shows an address from the fragment arguments inside a WebView, with a toolbar back button that
 * navigates up. onCreateView inflates the binding and sets MainActivity's shared viewPagerPage to
 * 3. onViewCreated reads the "url" and "isBarcode" arguments, configures the WebView, chooses how
 * to load the address, then attaches a download listener and a WebViewClient. A back-press
 * callback tied to the view lifecycle is registered at view creation and again on every resume,
 * and onDestroyView destroys the WebView and clears the binding.
 */
package com.gardevex.qrscannerlite.ui.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.navigation.fragment.findNavController
import app.backpress.AdWebViewClient
import app.backpress.DialogHost
import app.backpress.FragmentBackPressCallback
import app.backpress.WebViewDownloadListener
import com.bumptech.glide.d_2
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import databinding.FragmentWebViewBinding
import app.main.DebouncedClickListener

class WebViewFragment : DialogHost() {

    /**
     * Non-null only between onCreateView and onDestroyView; other code reads it through
     * getBinding.
     */
    private var binding: FragmentWebViewBinding? = null
    /**
     * Replaced with a new instance each time registerBackCallback runs.
     */
    lateinit var callback: FragmentBackPressCallback
    var loadPending = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWebViewBinding.inflate(layoutInflater)
        MainActivity.trackScreen("webview_fragment")
        Log.d("TAG", "= viewpagerdebug4 ==" + MainActivity.viewPagerPage.value + " ")
        // The log line above records the previous page value before 3 is written.
        MainActivity.viewPagerPage.value = 3
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView is destroyed while the binding still holds it; nulling the binding
        // afterwards makes later getBinding calls inflate a fresh layout instead of returning this
        // destroyed view.
        getBinding().webView.destroy()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, in addition to the registration at the end of onViewCreated.
        registerBackCallback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rowContactDescription = getBinding().toolbar
        rowContactDescription.btnBack.setOnClickListener(
            DebouncedClickListener(requireContext(),
                600L,
                "Back from webview result",
                {
                    findNavController().navigateUp()
                }
            )
        )
        rowContactDescription.tvTitle.setText(getString(R.string.progress_processing))
        rowContactDescription.btnBack.setVisibility(View.VISIBLE)

        // Without arguments or a "url" key, url stays null, so the WebView is never configured or
        // loaded and only the toolbar and back callback are set up.
        var url: String? = null
        var isBarcode = false
        val arguments = arguments
        if (arguments != null) {
            url = arguments.getString("url")
            isBarcode = arguments.getBoolean("isBarcode", false)
        }

        if (url != null) {
            val verifiedUrl = url
            try {
                val webView = getBinding().webView

                with(webView) {
                    rowContactDescription.tvTitle.text = if (isBarcode) getString(R.string.button_barcode) else getString(R.string.progress_processing)
                    getBinding().progressBar.visibility = View.VISIBLE

                    settings.javaScriptEnabled = true
                    // A scanned file:// address reaches no local file; the app's own pages
                    // (file:///android_asset/) stay readable.
                    settings.allowFileAccess = false
                    settings.javaScriptCanOpenWindowsAutomatically = true
                    setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    settings.pluginState = WebSettings.PluginState.ON
                    settings.domStorageEnabled = true
                    settings.loadWithOverviewMode = true
                    settings.useWideViewPort = true
                    settings.builtInZoomControls = true
                    settings.displayZoomControls = false
                    settings.setSupportZoom(true)
                    settings.defaultTextEncodingName = "utf-8"
                    settings.mediaPlaybackRequiresUserGesture = false
                    registerForContextMenu(this)

                    // Anything that is neither a web address nor a local file is sent to a web search
                    if (verifiedUrl.startsWith("http://", ignoreCase = true) || verifiedUrl.startsWith("https://", ignoreCase = true) || verifiedUrl.startsWith("www.", ignoreCase = true)) {
                        loadUrl(if (verifiedUrl.startsWith("www.", ignoreCase = true)) "http://$verifiedUrl" else verifiedUrl)
                    } else if (verifiedUrl.startsWith("file:///")) {
                        rowContactDescription.tvTitle.text = getString(R.string.button_page)
                        loadUrl(verifiedUrl)
                    } else {
                        // For example, "hello" loads the search page with q=hello; the text is
                        // appended exactly as scanned.
                        loadUrl("https://www.google.com/search?q=$verifiedUrl")
                    }
                }

                webView.setDownloadListener(
                    WebViewDownloadListener(this, webView)
                )

                // The client is set only after loadUrl has already been called in the block above.
                webView.webViewClient = AdWebViewClient(this, 0)
            } catch (e: Exception) {
                // Any exception during setup shows the generic error message, and execution still
                // continues to the callback registration below.
                showMessage(getString(R.string.snack_error))
            }
        }

        registerBackCallback()
    }

    // Falls back to a fresh, unattached binding when the view has been destroyed
    fun getBinding(): FragmentWebViewBinding {
        // The fallback comes from layoutInflater and is attached to no parent, so changes made to
        // it never appear on screen.
        return binding ?: FragmentWebViewBinding.inflate(layoutInflater)
    }

    fun registerBackCallback() {
        d_2.u(this, "backPresssed0")
        callback = FragmentBackPressCallback(this, 10)
        // Because the callback is tied to viewLifecycleOwner, the dispatcher removes it when the
        // view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }
}
