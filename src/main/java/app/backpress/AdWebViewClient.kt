/*
 * Routes WebView page, error, renderer, navigation and resource callbacks to one of five hosts
 * chosen by kind: WebViewFragment, ShoppingFragment, AdUnitState, TJWebViewActivity or WebUrlView.
 * Every callback switches on kind and casts target to the matching type, so a target of the wrong
 * type for its kind makes the cast throw ClassCastException. For kind 2 the client reads and
 * resets mutable fields of AdUnitState that other code also uses, such as pageFinished,
 * displayPending, eventTracker, webView and hostView. It tears these down when the renderer dies,
 * and handleUrl decides whether a link stays in the view, opens externally or closes the ad unit.
 * A kind with no branch in a callback gets the base WebViewClient behaviour.
 */
package app.backpress

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.VideoView
import app.dispatch.TaggedDispatcher2
import app.util.AdUnitState
import app.util.CacheMap
import app.util.CachedFile
import app.util.ErrorCode
import app.util.PlacementDismisser
import app.util.PlacementManager
import app.util.UiUtils
import com.gardevex.qrscannerlite.ui.fragments.WebViewFragment
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.ShoppingFragment
import com.tapjoy.TJAdUnitActivity
import com.tapjoy.TJPlacement
import com.tapjoy.TJWebViewActivity
import java.io.FileInputStream
import java.net.MalformedURLException
import java.net.URL
import app.action.MainThreadAction
import app.cache.PopupMenuWrapper
import ad.parser.WebUrlView

/**
 * target and kind are fixed at construction and must agree, because each callback chooses its cast
 * from kind alone.
 */
class AdWebViewClient(
    val target: Any,
    val kind: Int,
) : WebViewClient() {
    // 0=WebViewFragment  1=ShoppingFragment  2=AdUnitState  3=TJWebViewActivity  4=WebUrlView
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // Kind 0 touches the progress bar only when a WebView is passed, while kind 1 shows it
        // with no check.
        when (kind) {
            0 -> {
                super.onPageStarted(view, url, favicon)
                if (view != null) {
                    (target as WebViewFragment).getBinding().progressBar.setVisibility(View.VISIBLE)
                }
            }

            1 -> {
                super.onPageStarted(view, url, favicon)
                (target as ShoppingFragment).binding.progressBar.setVisibility(View.VISIBLE)
            }

            // Kind 2 skips the base call and clears volumeListenerAttached on the tracker at every
            // page start.
            2 -> {
                com.bumptech.glide.c_2.d("TJAdUnit", "onPageStarted: " + url, 3)
                val volumeChangeListener = (target as AdUnitState).eventTracker
                if (volumeChangeListener != null) {
                    volumeChangeListener.volumeListenerAttached = false
                    com.bumptech.glide.c_2.d("TJAdUnit", "detachVolumeListener", 3)
                }
            }

            else -> super.onPageStarted(view, url, favicon)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        when (kind) {
            0 -> {
                super.onPageFinished(view, url)
                val fragment = target as WebViewFragment
                // Checks the fragment's own view rather than the WebView argument, so the binding
                // is used only while the fragment still has a view.
                if (fragment.view != null) {
                    fragment.getBinding().progressBar.setVisibility(View.GONE)
                }
            }

            1 -> {
                super.onPageFinished(view, url)
                val fragment = target as ShoppingFragment
                fragment.binding.progressBar.setVisibility(View.GONE)
            }

            // Kind 2 marks the page finished and fires display only if a display was requested
            // earlier. It flushes the tracker's message queue whether or not display fired.
            2 -> {
                com.bumptech.glide.c_2.d("TJAdUnit", "onPageFinished: " + url, 3)
                val state = target as AdUnitState
                val activity: TJAdUnitActivity? = state.adUnitActivity
                if (activity != null) {
                    UiUtils.runOnMainThread(MainThreadAction(2, activity, false))
                }
                state.pageFinished = true
                if (state.displayPending) {
                    val tracker = state.eventTracker
                    if (tracker != null) {
                        tracker.dispatchEvent("display")
                    }
                }
                val tracker = state.eventTracker
                tracker?.flushMessageQueue()
            }

            // Kind 3 flushes queued messages before it dispatches display, so the page gets the
            // pending messages first.
            3 -> {
                super.onPageFinished(view, url)
                val activity = target as TJWebViewActivity
                activity.h.flushMessageQueue()
                activity.h.dispatchEvent("display")
            }

            else -> super.onPageFinished(view, url)
        }
    }

    private fun notifyPageLoad(view: WebView?, url: String?) {
    }

    /**
     * Matches the exact host or any subdomain, ignoring case: for service host a.b, urlHost a.b
     * and c.a.b match but xa.b does not. A service string with no parseable host is compared as
     * written.
     */
    private fun isServiceHost(urlHost: String?, service: String?): Boolean {
        if (urlHost.isNullOrEmpty() || service.isNullOrEmpty()) {
            return false
        }
        val host = Uri.parse(service).host ?: service
        return urlHost.equals(host, true) || urlHost.endsWith(".$host", true)
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        // Kind 2 closes the ad unit activity on any load error. Kind 3 blanks the WebView with
        // about:blank before it calls b() on the activity.
        when (kind) {
            2 -> {
                com.bumptech.glide.c_2.d("TJAdUnit", "error:" + description, 3)
                val activity = (target as AdUnitState).adUnitActivity
                if (activity != null) {
                    activity.close()
                }
                super.onReceivedError(view, errorCode, description, failingUrl)
            }

            3 -> {
                super.onReceivedError(view, errorCode, description, failingUrl)
                if (view != null) {
                    view.loadUrl("about:blank")
                }
                (target as TJWebViewActivity).b()
            }

            else -> super.onReceivedError(view, errorCode, description, failingUrl)
        }
    }

    override fun onRenderProcessGone(
        view: WebView?,
        detail: RenderProcessGoneDetail?
    ): Boolean {
        // Returning true tells WebView that the app has dealt with the renderer loss, so the app
        // process is not killed. This branch therefore drops every reference it holds to the dead
        // WebView.
        when (this.kind) {
            2 -> {
                com.bumptech.glide.c_2.r(
                    "TJAdUnit",
                    TaggedDispatcher2(
                        13,
                        ErrorCode.SDK_ERROR,
                        "WebView rendering process exited while instantiating a WebViewClient unexpectedly"
                    )
                )
                val state = target as AdUnitState
                val videoView: VideoView? = state.videoView
                // A video counts as active if it is flagged playing or has a positive duration.
                // Only then is it marked errored and the SHOW placement told of a video error.
                if (videoView != null && (state.videoPlaying || videoView.getDuration() > 0)) {
                    state.videoPlaying = false
                    state.videoErrored = true
                    com.bumptech.glide.c_2.s(
                        "TJAdUnit",
                        "Firing onVideoError with error: WebView loading while trying to play video."
                    )
                    val callback = state.adUnitCallback
                    if (callback != null) {
                        // A missing callback, placement or d field simply skips the notification;
                        // the teardown below still runs.
                        val manager = callback.placementManager as PlacementManager
                        val placement: TJPlacement? = manager.getPlacement("SHOW")
                        if (placement != null) {
                            val dismisser = placement.d
                            if (dismisser != null) {
                                dismisser.onVideoError(
                                    placement,
                                    "WebView loading while trying to play video."
                                )
                            }
                        }
                    }
                }
                // Each view is removed from its parent, if it has one, before its field is
                // cleared.
                val hostView: Any? = state.hostView
                if (hostView != null) {
                    val parent = (hostView as View).getParent() as ViewGroup?
                    if (parent != null) {
                        parent.removeView(state.hostView)
                    }
                    state.hostView = null
                }
                val webView: Any? = state.webView
                if (webView != null) {
                    val parent = (webView as View).getParent() as ViewGroup?
                    if (parent != null) {
                        parent.removeView(state.webView)
                    }
                    // The WebView is emptied and destroyed before the reference is dropped.
                    state.webView.removeAllViews()
                    state.webView.destroy()
                    state.webView = null
                }
                // The tracker's own WebView holder is torn down the same way. The tracker is then
                // cleared, so later callbacks on this state find no tracker.
                val tracker = state.eventTracker
                if (tracker != null) {
                    val adHolder = tracker.webViewHolder
                    if (adHolder != null) {
                        val container = adHolder.webView
                        if (container != null) {
                            container.removeAllViews()
                            tracker.webViewHolder.webView.destroy()
                            tracker.webViewHolder.webView = null
                        }
                        tracker.webViewHolder = null
                    }
                    state.eventTracker = null
                }
                // The activity is finished only after every view reference has been released.
                val activity: Activity? = state.adUnitActivity
                if (activity != null) {
                    activity.finish()
                }
                return true
            }

            else -> return super.onRenderProcessGone(view, detail)
        }
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        when (kind) {
            0 -> {
                if (request != null) {
                    val url = request.url
                    if (url != null) {
                        val fragment = target as WebViewFragment
                        // loadPending is set for every non-null URL, including ones that go on to
                        // the base handler.
                        fragment.loadPending = true
                        // For a link ending ;browser_fallback_url=x%3Fq%3D1;end the loaded URL is
                        // x?q=1. Other escapes such as %2F stay encoded, and if no
                        // "browser_fallback_url=" follows, the whole URL is kept.
                        if (url.toString().contains("browser_fallback_url", false)) {
                            // Extract the fallback URL from an intent:// link and decode "?" and "="
                            val finalUrl = url.toString().substringAfter(
                                "browser_fallback_url=", url.toString()
                            ).substringBefore(";end")
                                .replace("%3F", "?", false)
                                .replace("%3D", "=", false)
                            (fragment.getBinding().progressBar).setVisibility(View.VISIBLE)
                            if (view != null) {
                                view.loadUrl(finalUrl)
                            }
                            // Returning true stops the WebView from trying to load the intent link
                            // itself.
                            return true
                        }
                    }
                }
                // Other links return the base result, so the request is not marked as handled
                // here.
                return super.shouldOverrideUrlLoading(view, request)
            }

            // Kinds 2 and 3 assume a non-null request; a null request throws at !!.
            2 -> return this.handleUrl(request!!.url.toString())
            3 -> return (target as TJWebViewActivity).c(request!!.url.toString())
            else -> return super.shouldOverrideUrlLoading(view, request)
        }
    }

    /**
     * This string overload matches the request overload for kinds 2 and 3. Only this overload
     * handles kind 4, which loads every URL in place and shows WebUrlView.applyTemplate(url) in
     * the URL text.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        when (kind) {
            2 -> return this.handleUrl(url)
            3 -> return (target as TJWebViewActivity).c(url)
            4 -> {
                // Kind 4 requires both view and url to be non-null.
                view!!.loadUrl(url!!)
                (target as WebUrlView).urlText.setText(WebUrlView.applyTemplate(url))
                return true
            }
            else -> return super.shouldOverrideUrlLoading(view, url)
        }
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        when (kind) {
            // Kind 2 skips the base onLoadResource; every other kind defers to it.
            2 -> {}
            else -> super.onLoadResource(view, url)
        }
    }

    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        when (kind) {
            2 -> {
                // Kind 2 answers from the local cache only when three things hold:
                // PopupMenuWrapper has an instance, the URL maps to a non-empty key, and a
                // CachedFile exists for that key.
                val h = PopupMenuWrapper.instance
                if (h != null) {
                    val key = PopupMenuWrapper.keyForUrl(url)
                    var webResourceResponse: WebResourceResponse? = null
                    val cachedFile: CachedFile? =
                        if (key != "") (h.cache as CacheMap).get(key) as CachedFile? else null
                    if (cachedFile != null) {
                        // If the file cannot be opened, the exception is swallowed and the
                        // response stays null, so the request goes on to the base handler.
                        try {
                            val fileInputStream = FileInputStream(
                                cachedFile.localPath
                            )
                            webResourceResponse = WebResourceResponse(
                                cachedFile.mimeType, "UTF-8", fileInputStream
                            )
                        } catch (e: Exception) {
                        }
                        if (webResourceResponse != null) {
                            com.bumptech.glide.c_2.d(
                                "TJAdUnit",
                                "Reading request for " + url + " from cache -- localPath: " + cachedFile
                                    .localPath, 3
                            )
                            return webResourceResponse
                        }
                    }
                }
            }

            else -> return super.shouldInterceptRequest(view, url)
        }
        // Kind 2 reaches this line whenever no cached response was built.
        return super.shouldInterceptRequest(view, url)
    }

    /**
     * Returns false to let the WebView load the URL itself. Returns true when the URL was handled,
     * either by starting an external VIEW activity or by closing the ad unit. The outer
     * do-while(false) acts as a block that can be left with break: a missing context, no available
     * network or a failed lookup all break out to the close path.
     */
    fun handleUrl(url: String?): Boolean {
        val state = target as AdUnitState
        do {
            var connected = false
            try {
                if (state.webView.getContext() == null) {
                    break
                }
                val activeNetworkInfo =
                    (state.webView.getContext().getSystemService("connectivity") as ConnectivityManager).getActiveNetworkInfo()
                if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                    break
                }
                connected = activeNetworkInfo.isConnected()
            } catch (e: Exception) {
                com.bumptech.glide.c_2.d("TJAdUnit", "Exception getting NetworkInfo: " + e.localizedMessage, 3)
                break
            }
            // If the device is not connected or the URL is invalid, control leaves the block and
            // the ad unit closes.
            if (connected && URLUtil.isValidUrl(url)) {
                // Links to the ad service stay in the web view; others open externally
                do {
                    var serviceHost: String? = null
                    try {
                        // A malformed service URL option skips all three host checks, so the link
                        // opens externally.
                        serviceHost = URL(PlacementDismisser.getOption("TJC_OPTION_SERVICE_URL")).host
                    } catch (e: MalformedURLException) {
                        break
                    }
                    val urlHost = Uri.parse(url!!).host
                    // && binds tighter than ||, so a null serviceHost skips only the first check.
                    if (serviceHost != null && isServiceHost(urlHost, serviceHost) || isServiceHost(urlHost, PlacementDismisser.hostUrl)
                        || isServiceHost(urlHost, UiUtils.extractHost(PlacementDismisser.getOption("TJC_OPTION_PLACEMENT_SERVICE_URL")))
                    ) {
                        return false
                    }
                } while (false)
                val uri = Uri.parse(url)
                val intent = Intent()
                intent.setAction("android.intent.action.VIEW")
                intent.setData(uri)
                // FLAG_ACTIVITY_NEW_TASK is needed because the WebView's context may not be an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (state.webView.getContext() != null) {
                    try {
                        state.webView.getContext().startActivity(intent)
                        return true
                    } catch (e2: Exception) {
                        com.bumptech.glide.c_2.s(
                            "TJAdUnit",
                            "Exception in loading URL. " + e2.message
                        )
                        // If the external activity fails to start, the WebView loads the URL
                        // itself.
                        return false
                    }
                }
                // With no context, the URL is left to the WebView.
                return false
            }
        } while (false)
        // Reached on every break from the outer block; closing the activity and returning true
        // keep the WebView from loading the URL.
        val adUnitActivity = state.adUnitActivity
        if (adUnitActivity != null) {
            adUnitActivity.close()
        }
        return true
    }
}
