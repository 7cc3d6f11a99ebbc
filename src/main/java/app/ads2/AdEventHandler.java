/*
 * Acts as one shared callback object behind many interfaces: native-ad load and failure events,
 * window-inset padding, a Firebase component factory, a Play services task continuation and
 * failure listener, a menu presenter callback, a character-encoding step and several hooks that do
 * nothing. Each ad-loaded callback calls one fixed BitmapUtils event method, and each ad-failed
 * callback passes its string to one fixed BitmapUtils log method, whatever kind holds. The only
 * state is the final kind field, set once in a constructor. Methods can therefore be called in any
 * order, and none depends on another having run.
 */
package app.ads2;

import F3.o_2;

import P7.b_2;

import R1.f_2;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import analytics.BitmapUtils;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import gd.hilt.ComponentContextWrapper;

import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.io.Serializable;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import advertisement.nativead.NativeAdSettings;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

import q2.c_2;

import com.google.android.material.internal.ViewUtils;

import strings.QrTextBuilder;


import w0.d_2;

import com.bumptech.glide.load.Key;

import x1.j_2;
import x1.q_2;
import x1.x_2;

import androidx.core.view.WindowInsetsCompat;

public class AdEventHandler
    implements A3.a_2,
        qa.a_2,
        o_2,
        NativeAdSettings,
        b_2,
        f_2,
        w6.a_2,
        W0.b_2,
        SuccessContinuation,
        ViewUtils.OnApplyWindowInsetsListener,
        h7.o_2,
        ComponentFactory,
        MenuPresenter.Callback,
        c_2,
        OnFailureListener {

    /**
     * Tag chosen at construction. The ad callbacks switch on it, and both 6 and every other value
     * take the same path.
     */
    public final int kind;

    /**
     * The context wrapper is not kept; the instance just gets kind 6.
     */
    public AdEventHandler(ComponentContextWrapper contextWrapper) {
        this.kind = 6;
    }

    public AdEventHandler(int kind) {
        this.kind = kind;
    }

    /**
     * Reports the first ad load by calling BitmapUtils.onAdOpened; the NativeAd argument is never
     * read.
     */
    @Override
    public void onFirstAdLoaded(NativeAd nativeAd) {
        switch (kind) {
            case 6:
                BitmapUtils.onAdOpened();
                return;
            default:
                BitmapUtils.onAdOpened();
                return;
        }
    }

    /**
     * Same pattern as onFirstAdLoaded: the ad is ignored and only BitmapUtils.onAdClosed is
     * called.
     */
    @Override
    public void onSecondAdLoaded(NativeAd nativeAd) {
        switch (kind) {
            case 6:
                BitmapUtils.onAdClosed();
                return;
            default:
                BitmapUtils.onAdClosed();
                return;
        }
    }

    /**
     * True only when text is a d_2 instance. A null argument yields false because instanceof is
     * false for null.
     */
    public boolean charSequence(CharSequence text) {
        return text instanceof d_2;
    }

    /**
     * Hands the message unchanged to BitmapUtils.logTrack. Each numbered failure callback below
     * maps in the same way to its own BitmapUtils log method.
     */
    @Override
    public void onFirstAdFailed(String message) {
        switch (kind) {
            case 6:
                BitmapUtils.logTrack(message);
                return;
            default:
                BitmapUtils.logTrack(message);
                return;
        }
    }

    @Override
    public void onSecondAdFailed(String message) {
        switch (kind) {
            case 6:
                BitmapUtils.logError(message);
                return;
            default:
                BitmapUtils.logError(message);
                return;
        }
    }

    @Override
    public void onThirdAdFailed(String message) {
        switch (kind) {
            case 6:
                BitmapUtils.logWarning(message);
                return;
            default:
                BitmapUtils.logWarning(message);
                return;
        }
    }

    @Override
    public void onThirdAdLoaded(NativeAd nativeAd) {
        switch (kind) {
            case 6:
                BitmapUtils.onAdLeftApp();
                return;
            default:
                BitmapUtils.onAdLeftApp();
                return;
        }
    }

    @Override
    public void onFourthAdFailed(String message) {
        switch (kind) {
            case 6:
                BitmapUtils.logInfo(message);
                return;
            default:
                BitmapUtils.logInfo(message);
                return;
        }
    }

    @Override
    public void onFifthAdFailed(String message) {
        switch (kind) {
            case 6:
                BitmapUtils.logDebug(message);
                return;
            default:
                BitmapUtils.logDebug(message);
                return;
        }
    }

    @Override
    public void onInitialized() {
    }

    /**
     * Reports -1 for every input without reading it.
     */
    @Override
    public long a(j_2 input) {
        return -1L;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean closing) {
    }

    @Override
    public void onFourthAdLoaded(NativeAd nativeAd) {
        switch (kind) {
            case 6:
                BitmapUtils.onAdSwiped();
                return;
            default:
                BitmapUtils.onAdSwiped();
                return;
        }
    }

    /**
     * Each call makes a new, empty ConcurrentHashMap, so separate calls never share a map.
     */
    @Override
    public Object construct() {
        return new ConcurrentHashMap();
    }

    /**
     * Builds a fresh q_2 from the fixed value -9223372036854775807L, which is Long.MIN_VALUE + 1.
     */
    @Override
    public x_2 createSeekMap() {
        return new q_2(-9223372036854775807L);
    }

    @Override
    public void onEventReceived(int event, Serializable data) {
    }

    @Override
    public void onFifthAdLoaded(NativeAd nativeAd) {
        switch (kind) {
            case 6:
                BitmapUtils.onAdCompleted();
                return;
            default:
                BitmapUtils.onAdCompleted();
                return;
        }
    }

    /**
     * Reads msg from context.d starting at context.a and writes output chars through context.e. A
     * run of two or more chars accepted by a.a_2.E0 is packed two at a time into one char;
     * otherwise a mode marker or a single shifted value is written.
     */
    @Override
    public void f(P7.c_2 context) {
        int position = context.a;
        String msg = context.d;
        int length = msg.length();

        int index;
        // Scans forward while E0 accepts the character, stopping at the end of msg, so index ends
        // just past the run.
        for (index = position; index < length && a.a_2.E0(msg.charAt(index)); ++index) {
        }

        int value = index - position;
        // A run of two or more takes the pair branch; a run of 0 or 1 falls through to the
        // single-value branch.
        if (value >= 2) {
            char c = msg.charAt(context.a);
            char c2 = msg.charAt(context.a + 1);
            // If either of the first two chars fails E0, an IllegalArgumentException naming both
            // chars is thrown.
            if (!a.a_2.E0(c) || !a.a_2.E0(c2)) {
                throw new IllegalArgumentException("not digits: " + c + c2);
            }
            // Subtracting 48 turns '0'..'9' into 0..9. For example, "47" gives 4 * 10 + 7 + 130 =
            // 177, and pairs 00..99 map to 130..229.
            c = (char) ((c - 48) * 10 + (c2 - 48) + 130);
            context.e(c);
            // Both chars are consumed, so the next call starts after the pair.
            context.a += 2;
        } else {
            char c;
            // value now holds what context.a() returns, replacing the run length.
            value = context.a();
            // M0 picks a mode from msg at the current position, and 0 means no switch.
            int mode = a.a_2.M0(msg, context.a, 0);
            if (mode != 0) {
                // Modes 1 to 5 each emit one marker char and record the mode in context.b;
                // context.a is not advanced on this path.
                if (mode == 1) {
                    context.e('æ');
                    context.b = 1;
                } else if (mode == 2) {
                    context.e('ï');
                    context.b = 2;
                } else if (mode == 3) {
                    context.e('î');
                    context.b = 3;
                } else if (mode == 4) {
                    context.e('ð');
                    context.b = 4;
                } else if (mode == 5) {
                    context.e('ç');
                    context.b = 5;
                } else {
                    // Any other non-zero mode is rejected with an IllegalStateException carrying
                    // the mode number.
                    throw new IllegalStateException(QrTextBuilder.prefixInt(mode, "Illegal mode: "));
                }
            } else if (a.a_2.F0((char) value)) {
                context.e('ë');
                c = (char) (value - 127);
                context.e(c);
                ++context.a;
            } else {
                // Otherwise value is written shifted up by one, so 65 becomes 66, and one input
                // char is consumed.
                c = (char) (value + 1);
                context.e(c);
                ++context.a;
            }
        }
    }

    @Override
    public void onSixthAdLoaded(NativeAd nativeAd) {
        switch (kind) {
            case 6:
                BitmapUtils.onAdStarted();
                return;
            default:
                BitmapUtils.onAdStarted();
                return;
        }
    }

    @Override
    public void onSeventhAdLoaded(NativeAd nativeAd) {
        switch (kind) {
            case 6:
                BitmapUtils.onAdMuted();
                return;
            default:
                BitmapUtils.onAdMuted();
                return;
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets, ViewUtils.RelativePadding initialState) {
        // Bottom padding grows by the bottom system inset; top padding is left as given.
        initialState.bottom = initialState.bottom + insets.getSystemWindowInsetBottom();
        int layoutDirection = v.getLayoutDirection();
        // Layout direction 1 is View.LAYOUT_DIRECTION_RTL.
        int isLayoutRtl = (layoutDirection == 1) ? 1 : 0;
        int systemWindowInsetLeft = insets.getSystemWindowInsetLeft();
        int systemWindowInsetRight = insets.getSystemWindowInsetRight();

        // In RTL layouts the start padding takes the right inset and the end padding the left one.
        initialState.start += (isLayoutRtl != 0) ? systemWindowInsetRight : systemWindowInsetLeft;
        initialState.end += (isLayoutRtl != 0) ? systemWindowInsetLeft : systemWindowInsetRight;
        // Applies the padding in start/end terms so the view resolves it for its current
        // direction.
        v.setPaddingRelative(initialState.start, initialState.top, initialState.end, initialState.bottom);
        // Returns the same insets object without consuming it.
        return insets;
    }

    /**
     * Returns null for every key.
     */
    @Override
    public File j(Key key) {
        return null;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onEighthAdLoaded(NativeAd nativeAd) {
        switch (kind) {
            case 6:
                BitmapUtils.onAdPaused();
                return;
            default:
                BitmapUtils.onAdPaused();
                return;
        }
    }

    @Override
    public void onSixthAdFailed(String data) {
        switch (kind) {
            case 6:
                BitmapUtils.logCrash(data);
                return;
            default:
                BitmapUtils.logCrash(data);
                return;
        }
    }

    @Override
    public void onNinthAdLoaded(NativeAd nativeAd) {
        switch (kind) {
            case 6:
                BitmapUtils.onAdResumed();
                return;
            default:
                BitmapUtils.onAdResumed();
                return;
        }
    }

    @Override
    public void onSeventhAdFailed(String message) {
        switch (kind) {
            case 6:
                BitmapUtils.logMetric(message);
                return;
            default:
                BitmapUtils.logMetric(message);
                return;
        }
    }

    @Override
    public void onEighthAdFailed(String message) {
        switch (kind) {
            case 6:
                BitmapUtils.logScreen(message);
                return;
            default:
                BitmapUtils.logScreen(message);
                return;
        }
    }

    /**
     * Only logs the exception under the OptionalModuleUtils tag; nothing is retried or rethrown.
     */
    @Override
    public void onFailure(Exception e) {
        Log.e("OptionalModuleUtils", "Failed to check feature availability", e);
    }

    @Override
    public void q(Key key, DiskCache.Writer value) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, z3.a_2 request) {
    }

    @Override
    public void onTenthAdLoaded(NativeAd nativeAd) {
        switch (kind) {
            case 6:
                BitmapUtils.onAdSkipped();
                return;
            default:
                BitmapUtils.onAdSkipped();
                return;
        }
    }

    @Override
    public void startSeek(long data) {
    }

    @Override
    public void onNinthAdFailed(String message) {
        switch (kind) {
            case 6:
                BitmapUtils.logVersion(message);
                return;
            default:
                BitmapUtils.logVersion(message);
                return;
        }
    }

    /**
     * Ignores the prior result and returns an already-completed Task holding Boolean.TRUE.
     */
    @Override
    public Task then(Object value) {
        return Tasks.forResult(Boolean.TRUE);
    }

    @Override
    public void onTenthAdFailed(String msg) {
        switch (kind) {
            case 6:
                BitmapUtils.logUser(msg);
                return;
            default:
                BitmapUtils.logUser(msg);
                return;
        }
    }

    /**
     * Collects every registered q7.c_2 from the container as a Set and wraps it in a new q7.d_2.
     * The set is empty when none are registered.
     */
    @Override
    public Object create(ComponentContainer container) {
        Set set = container.setOf(q7.c_2.class);
        return new q7.d_2(set);
    }

    /**
     * Only writes a debug log line; nothing is counted or stored.
     */
    @Override
    public void onAdImpression() {
        Log.d("Fragment", "Ad Impression logged");
    }

    /**
     * Returns false, telling the menu that this callback did not handle the sub-menu.
     */
    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        return false;
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
    }
}
