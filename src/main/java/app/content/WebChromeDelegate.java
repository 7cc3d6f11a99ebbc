/*
 * One WebChromeClient whose behaviour is picked by kind, with owner cast to the type that kind
 * expects. Kind 1 drives a WebUrlView's progress bar and title. Kind 0 watches console output and
 * alerts for an AdUnitState, and kind 2 forwards console messages and alerts from a BridgeContext
 * to its ViewController. Callbacks a kind does not handle, and any other kind, fall back to the
 * default WebChromeClient behaviour.
 */
package app.content;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import ad.parser.ViewController;
import ad.parser.WebUrlView;
import app.util.AdUnitState;

import com.bumptech.glide.c_2;

import mraid.BridgeContext;

import logging.AdLogger;

public final class WebChromeDelegate extends WebChromeClient {
    /**
     * Must agree with owner's type: 1 needs a WebUrlView, 0 an AdUnitState and 2 a BridgeContext,
     * or the casts below throw ClassCastException.
     */
    public final int kind;
    public final Object owner;

    public WebChromeDelegate(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        switch (this.kind) {
            case 1:
                WebUrlView consumer = (WebUrlView) this.owner;
                // 8 is View.GONE and 0 is View.VISIBLE; progress below 100 while the bar is gone
                // swaps the bar in and hides the content, so a new load reporting 10 after a
                // finished one shows the bar again.
                if (newProgress < 100 && consumer.progressBar.getVisibility() == 8) {
                    consumer.progressBar.setVisibility(0);
                    consumer.contentView.setVisibility(8);
                }
                consumer.progressBar.setProgress(newProgress);
                if (newProgress >= 100) {
                    consumer.progressBar.setVisibility(8);
                    consumer.contentView.setVisibility(0);
                    return;
                }
                return;
            default:
                super.onProgressChanged(view, newProgress);
                return;
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        switch (this.kind) {
            case 1:
                super.onReceivedTitle(view, title);
                WebUrlView consumer = (WebUrlView) this.owner;
                // Shows view.getTitle() rather than the title argument, and only then makes the
                // title view visible.
                consumer.titleView.setText(view.getTitle());
                consumer.titleView.setVisibility(0);
                return;
            default:
                super.onReceivedTitle(view, title);
                return;
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        switch (this.kind) {
            case 0:
                AdUnitState state = (AdUnitState) this.owner;
                // Every kind 0 path returns true, so console messages never reach the default
                // handler here.
                if (state.tracker == null || !state.tracker.active) {
                    return true;
                }
                // Case-sensitive substring match: "ReferenceError: x is not defined" hits "Error",
                // calls onClosed(false) once and stops.
                String[] expectedMsgs = new String[]{"Uncaught", "uncaught", "Error", "error", "not defined"};
                if (state.listener != null) {
                    for (String expectedMsg : expectedMsgs) {
                        if (cm.message().contains(expectedMsg)) {
                            state.listener.onClosed(false);
                            return true;
                        }
                    }
                    return true;
                }
                return true;
            case 2:
                BridgeContext binder = (BridgeContext) this.owner;
                AdLogger.log(null, "MraidBridge: JS console message - " + cm.message() + " - at line " + cm.lineNumber());
                ViewController consumer = (ViewController) binder.controller;
                // Without a controller the message is only logged and then handed to the default
                // handler.
                if (consumer != null) {
                    consumer.onConsole(cm, binder);
                    return true;
                }
                return super.onConsoleMessage(cm);
            default:
                return super.onConsoleMessage(cm);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        switch (this.kind) {
            case 0:
                c_2.d("TJAdUnit", message, 3);
                // Returning false lets the WebView run its default alert handling.
                return false;
            case 2:
                BridgeContext binder = (BridgeContext) this.owner;
                ViewController consumer = (ViewController) binder.controller;
                if (consumer != null) {
                    // Returning true leaves confirming or cancelling the JsResult to the
                    // controller.
                    consumer.onAlert(message, result);
                    return true;
                } else {
                    return super.onJsAlert(view, url, message, result);
                }
            default:
                return super.onJsAlert(view, url, message, result);
        }
    }
}
