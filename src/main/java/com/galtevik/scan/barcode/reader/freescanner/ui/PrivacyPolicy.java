/*
 * Shows the bundled privacy.html asset in a WebView.
 */
package com.galtevik.scan.barcode.reader.freescanner.ui;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.gardevex.qrscannerlite.R;

public class PrivacyPolicy extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        WebView webView = findViewById(R.id.webview);

        // If loadUrl throws, the failure is logged and the activity finishes.
        try {
            webView.loadUrl("file:///android_asset/privacy.html");
        } catch (Exception e) {
            Log.i("TAG", "onCreate: failed");
            finish();
        }

    }
}
