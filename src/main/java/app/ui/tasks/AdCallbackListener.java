/*
 * Bridges ad events to MainActivity for one stored request code. Every kind behaves identically,
 * so kind does not change the outcome. Impressions only write a debug log.
 */
package app.ui.tasks;

import android.util.Log;

import com.gardevex.qrscannerlite.ui.activities.MainActivity;

import app.ads4.AdEventHandler;

public final class AdCallbackListener implements AdEventHandler {
    public final int kind;
    public final MainActivity activity;
    /**
     * Passed unchanged to updateBottomBar when the ad is dismissed or fails.
     */
    public final int requestCode;

    public AdCallbackListener(MainActivity mainActivity, int requestCode, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.requestCode = requestCode;
    }

    @Override  // app.ads4.AdEventHandler
    public final void onAdDismissed() {
        // Dismissal and failure both lead to updateBottomBar, so navigation continues whether
        // or not the ad was seen.
        switch (this.kind) {
            case 0:
                MainActivity.updateBottomBar(this.activity, this.requestCode);
                return;
            default:
                MainActivity.updateBottomBar(this.activity, this.requestCode);
                return;
        }
    }

    @Override  // app.ads4.AdEventHandler
    public final void onAdImpression() {
        switch (this.kind) {
            case 0: {
                Log.d("Fragment", "Ad Impression logged");
                return;
            }
            default: {
                Log.d("Fragment", "Ad Impression logged");
            }
        }
    }

    @Override  // app.ads4.AdEventHandler
    public final void onAdFailed() {
        switch (this.kind) {
            case 0:
                MainActivity.updateBottomBar(this.activity, this.requestCode);
                return;
            default:
                MainActivity.updateBottomBar(this.activity, this.requestCode);
                return;
        }
    }
}
