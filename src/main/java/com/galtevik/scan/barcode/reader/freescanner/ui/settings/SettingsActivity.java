/*
 * Builds the settings screen. onCreate loads the layout, reads stored values from the shared
 * AppSettings instance to set the language spinner and the three switches, and attaches listeners
 * from the shared settings library, each given this activity. onPostCreate then loads a native ad
 * into the two containers that onCreate looked up, so it depends on onCreate having run first.
 * Pressing back starts MainActivity.
 */
package com.galtevik.scan.barcode.reader.freescanner.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import scan.reader.core.base.shared.lib.ads.NativeAdLoader;
import scan.reader.core.base.shared.lib.ui.settings.BackClickListener;
import scan.reader.core.base.shared.lib.ui.settings.BeepSwitchListener;
import scan.reader.core.base.shared.lib.ui.settings.CopySwitchListener;
import scan.reader.core.base.shared.lib.ui.settings.FeedbackClickListener;
import scan.reader.core.base.shared.lib.ui.settings.LanguageSpinnerListener;
import scan.reader.core.base.shared.lib.ui.settings.MoreClickListener;
import scan.reader.core.base.shared.lib.ui.settings.PrivacyPolicyClickListener;
import scan.reader.core.base.shared.lib.ui.settings.ProClickListener;
import scan.reader.core.base.shared.lib.ui.settings.ShareClickListener;
import scan.reader.core.base.shared.lib.ui.settings.VibrateSwitchListener;
import scan.reader.core.base.shared.lib.prefs.AdConfig;
import scan.reader.core.base.shared.lib.prefs.AppSettings;

import com.galtevik.scan.barcode.reader.freescanner.BaseActivity;
import com.galtevik.scan.barcode.reader.freescanner.R;
import com.galtevik.scan.barcode.reader.freescanner.ui.MainActivity;

public class SettingsActivity extends BaseActivity {

    /**
     * Assigned in onCreate; null before that.
     */
    public AppSettings settingsStore;
    /**
     * Both ad containers are looked up in onCreate and passed to the ad loader in onPostCreate.
     */
    public ConstraintLayout nativeContainer;
    public FrameLayout admobNativeContainer;
    public boolean nativeAdShown = false;

    /**
     * Does not call super, so this activity is not finished here; a new MainActivity is started on
     * top of it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings);

        settingsStore = AppSettings.getInstance(SettingsActivity.this);

        Spinner lang_spinner = findViewById(R.id.lang_spinner);
        // The stored language index is applied before the listener is attached.
        lang_spinner.setSelection(settingsStore.getLanguageIndex());
        lang_spinner.setOnItemSelectedListener(new LanguageSpinnerListener(this, lang_spinner));
        ImageView proImageView = findViewById(R.id.pro);
        proImageView.setOnClickListener(new ProClickListener(this));
        // Premium users don't need the upgrade button
        if(AdConfig.isPremium){
            proImageView.setVisibility(View.GONE);
        }
        nativeContainer =  findViewById(R.id.native_container);
        admobNativeContainer =  findViewById(R.id.admob_native_container);

        SwitchCompat beepSwitch = findViewById(R.id.beep_switch);
        SwitchCompat copySwitch = findViewById(R.id.copy_switch);
        SwitchCompat vibrateSwitch = findViewById(R.id.vibrate_switch);
        RelativeLayout feedbackLayout = findViewById(R.id.feedback);
        RelativeLayout privacyPolicyLayout = findViewById(R.id.privacy_policy);
        RelativeLayout moreLayout = findViewById(R.id.more);
        RelativeLayout shareLayout = findViewById(R.id.share);
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        feedbackLayout.setOnClickListener(new FeedbackClickListener(this));
        privacyPolicyLayout.setOnClickListener(new PrivacyPolicyClickListener(this));
        moreLayout.setOnClickListener(new MoreClickListener(this));
        shareLayout.setOnClickListener(new ShareClickListener(this));

        // Initial states are set before the change listeners are attached, because setChecked
        // notifies an attached listener and would otherwise run the listeners during setup.
        beepSwitch.setChecked(settingsStore.isBeepEnabled());
        // Unlike beep and vibrate, the copy state is read straight from the preferences under the
        // "qr_copy" key, defaulting to off when the key is absent.
        copySwitch.setChecked(settingsStore.preferences.getBoolean("qr_copy", false));
        vibrateSwitch.setChecked(settingsStore.isVibrateEnabled());

        beepSwitch.setOnCheckedChangeListener(new BeepSwitchListener(this));
        copySwitch.setOnCheckedChangeListener(new CopySwitchListener(this));
        vibrateSwitch.setOnCheckedChangeListener(new VibrateSwitchListener(this));

    }

    /**
     * Android calls onPostCreate after onCreate has returned, so both containers are already
     * assigned when the ad loader uses them.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        NativeAdLoader nativeAd = new NativeAdLoader(SettingsActivity.this);
        nativeAd.loadNativeAd(nativeContainer, admobNativeContainer,-1);
    }

}
