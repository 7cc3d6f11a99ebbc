/*
 * Builds the settings screen. Three switches start from the sound, vibration and auto-copy values
 * stored in AppPreferences, and each gets a SettingsSwitchListener told apart by index 0, 1 or 2.
 * The rate-us row gets a debounced click action. Both binding and preferences must be set before
 * onCreateView runs.
 */
package com.gardevex.qrbarcodescannerlite.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import prefs.AppPreferences;

import databinding.FragmentSettingsBinding;

import ui.BaseSettingsFragment;
import ui.SettingsRateUsAction;
import ui.SettingsSwitchListener;

import listener.DebouncedClickListener;

public final class SettingsFragment extends BaseSettingsFragment {
    public FragmentSettingsBinding binding;
    public AppPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Checked states are set before any listener is attached, so loading the stored values
        // does not fire the listeners.
        getBinding().soundSwitch.setChecked(getPreferences().isSoundOn());
        getBinding().vibrationSwitch.setChecked(getPreferences().isVibrationOn());
        getBinding().autoCopySwitch.setChecked(getPreferences().isAutoCopyOn());
        // The index is the only thing that tells the three listeners apart. 0, 1 and 2 go to
        // sound, vibration and auto-copy in that order.
        getBinding().soundSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(this, 0));
        getBinding().vibrationSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(this, 1));
        getBinding().autoCopySwitch.setOnCheckedChangeListener(new SettingsSwitchListener(this, 2));
        View linearLayout = getBinding().layoutRateUs;
        linearLayout.setOnClickListener(new DebouncedClickListener(600L, new SettingsRateUsAction(this)));
        return getBinding().root;
    }

    public final FragmentSettingsBinding getBinding() {
        FragmentSettingsBinding fragmentSettingsBinding = this.binding;
        if (fragmentSettingsBinding != null) {
            return fragmentSettingsBinding;
        }
        w.c_2.l("binding");
        throw null;
    }

    /**
     * Returns preferences when it is set. A null field passes "preferences" to w.c_2.l and ends in
     * throw null.
     */
    public final AppPreferences getPreferences() {
        AppPreferences appPreferences = this.preferences;
        if (appPreferences != null) {
            return appPreferences;
        }
        w.c_2.l("preferences");
        throw null;
    }
}
