/*
 * Shows a shopping site in an embedded WebView beneath a row of eight store cards, with the eBay
 * card marked selected at start. Each card gets a debounced click listener that passes the
 * fragment, the binding and a fixed index from 0 (eBay) to 7 (BestBuy) to ShoppingCardClick.
 * resetCardSelection shows the progress bar and clears the selected state on every card.
 */
package com.gardevex.qrscannerlite.ui.fragments.home_fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import utils.setDebouncedClickListener
import homebinding.ShoppingBinding
import dao.QRCodeHistoryDao
import app.ui.listeners2.ShoppingFragmentHiltBase as BaseListenerFragment
import listeners.ShoppingCardClick
import app.backpress.AdWebViewClient as ShoppingWebViewClient

class ShoppingFragment : BaseListenerFragment() {
    lateinit var binding: ShoppingBinding
    lateinit var serviceProvider: QRCodeHistoryDao

    /**
     * Logs the screen, then returns the root of binding, which must already be assigned or the
     * lateinit access throws.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        trackScreen("shopping_fragment")


        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = binding

        // Preload eBay
        binding.cardEbay.isSelected = true

        // Setup WebView and WebViewClient
        val myWebView = binding.webView
        myWebView.loadUrl("https://www.ebay.com")
        myWebView.settings.pluginState = WebSettings.PluginState.ON
        myWebView.settings.useWideViewPort = true
        myWebView.settings.loadWithOverviewMode = true
        // A later assignment to the same setting overrides this one, so playback ends up not
        // requiring a gesture.
        myWebView.settings.mediaPlaybackRequiresUserGesture = true
        myWebView.settings.saveFormData = true
        myWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        // Renders the WebView on a hardware layer.
        myWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        myWebView.settings.domStorageEnabled = true
        // DOM storage and JavaScript are turned on here, after loadUrl has already been called
        // above.
        myWebView.settings.javaScriptEnabled = true
        // Both flags are off, so no on-screen zoom buttons appear.
        myWebView.settings.builtInZoomControls = false
        myWebView.settings.displayZoomControls = false
        // Disable zooming
        myWebView.settings.setSupportZoom(false)

        // Set default encoding
        myWebView.settings.defaultTextEncodingName = "utf-8"

        // Allow media playback without a user gesture
        myWebView.settings.mediaPlaybackRequiresUserGesture = false

        // The client gets this fragment and the value 1.
        myWebView.webViewClient = ShoppingWebViewClient(this, 1)

        val cardBinding = this.binding


        // If the fragment has no context, it returns here and no card gets a click listener.
        val context = context?: return

// eBay Card
        cardBinding.cardEbay.setDebouncedClickListener(context, "shopping_ebay", ShoppingCardClick(this, cardBinding, 0))

// Amazon Card
        cardBinding.cardAmazon.setDebouncedClickListener(context, "shopping_amazon", ShoppingCardClick(this, cardBinding, 1))

// Walmart Card
        cardBinding.cardWalmart.setDebouncedClickListener(context, "shopping_walmart", ShoppingCardClick(this, cardBinding, 2))

// Shein Card
        cardBinding.cardShein.setDebouncedClickListener(context, "shopping_shein", ShoppingCardClick(this, cardBinding, 3))

// Newegg Card
        cardBinding.cardNewegg.setDebouncedClickListener(context, "shopping_newegg", ShoppingCardClick(this, cardBinding, 4))

// Target Card
        cardBinding.cardTarget.setDebouncedClickListener(context, "shopping_target", ShoppingCardClick(this, cardBinding, 5))

// CDiscount Card
        cardBinding.cardCDiscount.setDebouncedClickListener(context, "shopping_cdiscount", ShoppingCardClick(this, cardBinding, 6))

// BestBuy Card
        cardBinding.cardBestBuy.setDebouncedClickListener(context, "shopping_bestbuy", ShoppingCardClick(this, cardBinding, 7))


    }

    /**
     * Also makes the progress bar visible; nothing here hides it again or marks any card as
     * selected.
     */
    fun resetCardSelection() {
        binding.progressBar.visibility = View.VISIBLE
        binding.cardEbay.isSelected = false
        binding.cardAmazon.isSelected = false
        binding.cardWalmart.isSelected = false
        binding.cardShein.isSelected = false
        binding.cardNewegg.isSelected = false
        binding.cardTarget.isSelected = false
        binding.cardCDiscount.isSelected = false
        binding.cardBestBuy.isSelected = false
    }

}
