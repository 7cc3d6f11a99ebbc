/*
 * Passes a download started in the web view to any app that can view its URL, then reports it to
 * the user. If the fragment's loadPending flag is set, it also steps the web view back one page
 * and clears the flag.
 */
package app.backpress

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.DownloadListener
import android.webkit.WebView
import com.gardevex.qrscannerlite.ui.fragments.WebViewFragment

class WebViewDownloadListener(val fragment: WebViewFragment, val webView: WebView) :
    DownloadListener {
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long,
    ) {
        Log.i(
            "setDownloadListener",
            "init: $url\n$userAgent\n$contentDisposition\n$mimetype\n$contentLength"
        )
        val i = Intent(Intent.ACTION_VIEW)
        i.setData(Uri.parse(url))
        try {
            // If no app can handle the URL, the method returns early, so no message is shown and
            // loadPending is left unchanged.
            fragment.startActivity(i)
        } catch (e: ActivityNotFoundException) {
            Log.e("setDownloadListener", "No activity to handle download", e)
            return
        }
        fragment.showMessage("Download Started")
        // Leave the page once the download has been handed to another app
        if (fragment.loadPending) {
            webView.goBack()
            fragment.loadPending = false
        }

    }


}
