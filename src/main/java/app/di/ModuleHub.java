/*
 * Gathers many injector and entry-point interfaces from the back-press, listener, onboarding,
 * language and screen areas onto one object tied to an activity component. Whoever receives it
 * through any of those interfaces holds the same instance and, through it, the same component. Its
 * one declared method builds a new native ad loader from that component's application context.
 */
package app.di;

import app.backpress.BackPressActivityInjector;
import app.backpress.BackPressEntryPoint;
import app.backpress.BackPressFragmentInjector;
import app.backpress.BannerHostInjector;
import app.backpress.ConfirmDialogInjector;
import app.backpress.ExitDialogInjector;
import app.backpress.ExitPromptInjector;
import app.backpress.FragmentComponentHolder;
import app.backpress.HtmlBanner;
import app.backpress.InterstitialHostInjector;
import app.backpress.NativeBannerInjector;
import app.backpress.OverlayInjector;
import app.backpress.PopupInjector;
import app.backpress.RatingDialogInjector;

import app.ui.listeners2.ApplyQrBitmapBlock;
import app.ui.listeners2.ClickListenerInjector;
import app.ui.listeners2.ListenerInjector;
import app.ui.listeners2.ResultListenerInjector;
import app.ui.listeners2.ScanListenerInjector;
import app.ui.listeners2.ShareListenerInjector;
import app.ui.listeners2.ShoppingFragmentInjector;

import onboarding.BaseHiltFragment;
import onboarding.ComponentProvider;
import onboarding.IntroPageInjector;
import onboarding.NativeAdFragmentInjector;
import onboarding.OnboardingInjector;
import onboarding.OnboardingPagerInjector;
import onboarding.PermissionPageInjector;
import onboarding.TutorialInjector;
import onboarding.WelcomeInjector;

import app.ui.language.ComponentEntryPoint;
import app.ui.binding.ClientFactory;
import advertisement.nativead.NativeAdLoader;

import screens.ScreenInjector;
import entrypoints.ActivityEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public final class ModuleHub implements BackPressEntryPoint, BackPressActivityInjector, BackPressFragmentInjector,
        FragmentComponentHolder, BannerHostInjector, HtmlBanner,
        ExitDialogInjector, ExitPromptInjector, ConfirmDialogInjector, RatingDialogInjector, InterstitialHostInjector,
        NativeBannerInjector, PopupInjector, OverlayInjector, ListenerInjector, ClickListenerInjector,
        ScanListenerInjector, ResultListenerInjector, ApplyQrBitmapBlock, ShareListenerInjector,
        ShoppingFragmentInjector,
        OnboardingInjector, IntroPageInjector, NativeAdFragmentInjector, WelcomeInjector, OnboardingPagerInjector, PermissionPageInjector,
        BaseHiltFragment, TutorialInjector, ComponentProvider, ComponentEntryPoint,
        ScreenInjector, ActivityEntryPoint, GeneratedComponent {
    /**
     * createSession reads this on every call, so a null component would make that call throw
     * NullPointerException.
     */
    public final ActivityComponent context;

    public ModuleHub(ActivityComponent activityComponent, ClientFactory clientFactory) {
        this.context = activityComponent;
    }

    public final NativeAdLoader createSession() {
        // Each call makes a new loader and none is cached, so every caller gets an independent
        // one.
        return new NativeAdLoader(this.context.getAppContext());
    }
}
