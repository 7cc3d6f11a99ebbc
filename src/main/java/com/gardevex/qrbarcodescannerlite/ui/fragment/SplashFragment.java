/*
 * Runs the splash screen. It hides the system bars, starts a 4000 ms ValueAnimator from 0 to 100
 * with SplashAnimatorUpdateListener and SplashAnimatorListener attached, and moves to the home
 * destination through navigateToHome. Navigation happens only when the stored
 * "PreferencePrivacySplash" flag is true. onPause sets animationFinished. onResume checks that
 * flag and calls navigateToHome if the animator has stopped, so a splash that was paused can still
 * move on after returning. Both binding and preferences must be set before use.
 */
package com.gardevex.qrbarcodescannerlite.ui.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.galtevik.scan.barcode.reader.freescanner.R;

import prefs.AppPreferences;

import databinding.FragmentSplashBinding;

import ui.BaseSplashFragment;
import ui.SplashAnimatorListener;
import ui.SplashAnimatorUpdateListener;
import ui.SplashPrivacyAction;
import ui.SplashPrivacyTextAction;

import listener.DebouncedClickListener;

public final class SplashFragment extends BaseSplashFragment {
    public FragmentSplashBinding binding;
    public AppPreferences preferences;
    public ValueAnimator animator;
    public boolean animationFinished = false;
    public final String tag = "SplashScreen22";

    /**
     * Does nothing unless PreferencePrivacySplash is true. When it is true, the system-bar flags
     * are reset on the decor view whenever a window exists, even if no navigation happens.
     */
    public final void navigateToHome() {
        Window window;
        SharedPreferences sharedPreferences = (SharedPreferences) getPreferences().sharedPreferences;
        boolean isOnHome = false;
        if (sharedPreferences.getBoolean("PreferencePrivacySplash", false)) {
            View currentView = getView();
            if (currentView != null) {
                // The current destination is checked first, so a call made while already on
                // homeFragment does not fire the splash-to-home action again.
                NavDestination destination = Navigation.findNavController(currentView).getCurrentDestination();
                if (destination != null && destination.getId() == R.id.homeFragment) {
                    isOnHome = true;
                }
            }
            // isOnHome stays false when there is no view or no current destination. Navigation is
            // then attempted only if getView returns a view.
            View view = null;
            if (!isOnHome) {
                View navView = getView();
                if (navView != null) {
                    Navigation.findNavController(navView).navigate(R.id.action_splashFragment_to_homeFragment, null);
                }
            }
            Activity activity = getActivity();
            if (activity != null && (window = activity.getWindow()) != null) {
                view = window.getDecorView();
            }
            if (view != null) {
                // Show the system bars again with light status and navigation bar styling
                view.setSystemUiVisibility(8464);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        new w.c_2(5).i();
        // Both privacy views start hidden (8 is View.GONE). Nothing in this method shows them
        // again.
        getBinding().btnPrivacy.setVisibility(8);
        getBinding().privacyText.setVisibility(8);
        // Bit 8 is ORed into the existing paint flags, so flags already set on the text are kept.
        getBinding().privacyText.setPaintFlags(8 | getBinding().privacyText.getPaintFlags());
        // The call below is skipped when IsPremiumPurchased is true. Any Exception it throws is
        // logged, and the splash carries on.
        if (!((SharedPreferences) getPreferences().sharedPreferences).getBoolean("IsPremiumPurchased", false)) {
            try {
                h4.n_2.a(requireContext());
            } catch (Exception e) {
                Log.i("TAG", "onCreate: mobileAds.initialize() error : ", e);
            }
        }
        // The animator is kept in a field so onResume can check whether it is still running.
        this.animator = ValueAnimator.ofFloat(0.0f, 100.0f);
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            valueAnimator.setDuration(4000L);
        }
        ValueAnimator valueAnimator2 = this.animator;
        if (valueAnimator2 != null) {
            valueAnimator2.addUpdateListener(new SplashAnimatorUpdateListener(this));
        }
        ValueAnimator valueAnimator3 = this.animator;
        if (valueAnimator3 != null) {
            valueAnimator3.addListener(new SplashAnimatorListener(this));
        }
        ValueAnimator valueAnimator4 = this.animator;
        if (valueAnimator4 != null) {
            valueAnimator4.start();
        }
        View button = getBinding().btnPrivacy;
        // The privacy button and text get their debounced actions after the animator has started.
        button.setOnClickListener(new DebouncedClickListener(600L, new SplashPrivacyAction(this)));
        TextView textView = getBinding().privacyText;
        textView.setOnClickListener(new DebouncedClickListener(600L, new SplashPrivacyTextAction(this)));
        ConstraintLayout constraintLayout = getBinding().root;
        return constraintLayout;
    }

    @Override
    public void onPause() {
        super.onPause();
        // animationFinished is set on every pause, whatever the animator's state. onResume treats
        // it as a marker that a pause happened.
        this.animationFinished = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the flag is still false, so nothing happens. After a pause,
        // navigateToHome runs only if the animator is no longer running. If it is still running,
        // nothing is done here.
        if (this.animationFinished) {
            this.animationFinished = false;
            ValueAnimator valueAnimator = this.animator;
            if (valueAnimator != null) {
                Boolean isRunning = valueAnimator == null ? null : Boolean.valueOf(valueAnimator.isRunning());
                if (!isRunning.booleanValue()) {
                    navigateToHome();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Window window;
        View decorView = null;
        Activity activity = getActivity();
        if (activity != null && (window = activity.getWindow()) != null) {
            decorView = window.getDecorView();
        }
        if (decorView != null) {
            // Hide the status and navigation bars while the splash is shown
            decorView.setSystemUiVisibility(3846);
        }
    }

    /**
     * Returns binding when it is set. A null field passes "binding" to w.c_2.l and ends in throw
     * null.
     */
    public final FragmentSplashBinding getBinding() {
        FragmentSplashBinding fragmentSplashBinding = this.binding;
        if (fragmentSplashBinding != null) {
            return fragmentSplashBinding;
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
