package app.ads2;

import F3.o_2;

import P7.b_2;

import R1.f_2;

import Z5.e_2;
import Z5.r_2;

import analytics.BitmapUtils;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import gd.hilt.i_2;

import app.session.h_2;

import java.io.File;
import java.io.Serializable;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import advertisement.nativead.NativeAdSettings;

import o.l;
import o.w_2;

import q2.c_2;

import r5.C_2;
import r5.D_2;

import strings.QrTextBuilder;

import w.S_2;

import w0.d_2;

import w3.g_2;

import x1.j_2;
import x1.q_2;
import x1.x_2;

import y0.Q_2;
import y0.y0_2;

/**
 * One class serving many callback interfaces; kind is fixed at construction.
 */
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
        C_2,
        h7.o_2,
        e_2,
        w_2,
        c_2,
        OnFailureListener {

    public final int kind;

    /**
     * The context wrapper is not kept; this constructor only fixes kind to 6.
     */
    public AdEventHandler(i_2 contextWrapper) {
        this.kind = 6;
    }

    public AdEventHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onAdOpened(NativeAd nativeAd) {
        // Both branches make the same call, so kind has no effect here; the same holds for every
        // ad and log callback below.
        switch (kind) {
            case 6:
                BitmapUtils.onAdOpened();
                return;
            default:
                BitmapUtils.onAdOpened();
                return;
        }
    }

    @Override
    public void onAdClosed(NativeAd nativeAd) {
        switch (kind) {
            case 6:
                BitmapUtils.onAdClosed();
                return;
            default:
                BitmapUtils.onAdClosed();
                return;
        }
    }

    public boolean charSequence(CharSequence text) {
        return text instanceof d_2;
    }

    @Override
    public void logTrack(String message) {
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
    public void logError(String message) {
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
    public void logWarning(String message) {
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
    public void onAdLeftApp(NativeAd nativeAd) {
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
    public void logInfo(String message) {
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
    public void logDebug(String message) {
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

    @Override
    public long a(j_2 input) {
        // Always reports -1 and never reads the input.
        return -1L;
    }

    @Override
    public void b(l menu, boolean closing) {
    }

    @Override
    public void onAdSwiped(NativeAd nativeAd) {
        switch (kind) {
            case 6:
                BitmapUtils.onAdSwiped();
                return;
            default:
                BitmapUtils.onAdSwiped();
                return;
        }
    }

    @Override
    public Object construct() {
        // A new empty concurrent map on each call; instances are never shared.
        return new ConcurrentHashMap();
    }

    @Override
    public x_2 createSeekMap() {
        // Passes Long.MIN_VALUE + 1 unchanged to the q_2 constructor.
        return new q_2(-9223372036854775807L);
    }

    @Override
    public void onEventReceived(int event, Serializable data) {
    }

    @Override
    public void onAdCompleted(NativeAd nativeAd) {
        switch (kind) {
            case 6:
                BitmapUtils.onAdCompleted();
                return;
            default:
                BitmapUtils.onAdCompleted();
                return;
        }
    }

    @Override
    public void f(P7.c_2 context) {
        // Encodes from position context.a in context.d, writing output through context.e and
        // moving context.a past what was consumed.
        int position = context.a;
        String msg = context.d;
        int length = msg.length();

        int index;
        // Counts the run of characters accepted by E0 that starts at the current position.
        for (index = position; index < length && a.a_2.E0(msg.charAt(index)); ++index) {
        }

        int value = index - position;
        // With at least two such characters, exactly two are packed into one output char and the
        // rest are left for the next call.
        if (value >= 2) {
            char c = msg.charAt(context.a);
            char c2 = msg.charAt(context.a + 1);
            // Rechecks the pair even though the loop above already accepted both characters.
            if (!a.a_2.E0(c) || !a.a_2.E0(c2)) {
                throw new IllegalArgumentException("not digits: " + c + c2);
            }
            // Treats each char as a decimal digit and adds 130, e.g. "42" gives 4*10 + 2 + 130 =
            // 172; the result always falls in 130..229.
            c = (char) ((c - 48) * 10 + (c2 - 48) + 130);
            context.e(c);
            context.a += 2;
        } else {
            char c;
            value = context.a();
            // A nonzero mode writes one marker char and stores the mode in context.b, but does not
            // advance context.a.
            int mode = a.a_2.M0(msg, context.a, 0);
            if (mode != 0) {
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
                    // Only modes 0 to 5 are handled; any other mode throws.
                    throw new IllegalStateException(QrTextBuilder.prefixInt(mode, "Illegal mode: "));
                }
            } else if (a.a_2.F0((char) value)) {
                context.e('ë');
                c = (char) (value - 127);
                context.e(c);
                ++context.a;
            } else {
                // Other chars are written as value + 1, e.g. 65 becomes 66; one input char is
                // consumed.
                c = (char) (value + 1);
                context.e(c);
                ++context.a;
            }
        }
    }

    @Override
    public void onAdStarted(NativeAd nativeAd) {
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
    public void onAdMuted(NativeAd nativeAd) {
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
    public y0_2 i(View v, y0_2 insets, D_2 initialState) {
        // Adds the first inset to the stored bottom padding. The stored padding values grow on
        // every call, so repeated calls stack insets rather than replace them.
        initialState.d = initialState.d + insets.a();
        WeakHashMap weakHashMap = Q_2.a;
        int layoutDirection = v.getLayoutDirection();
        // A layout direction of 1 is treated as right-to-left.
        int isLayoutRtl = (layoutDirection == 1) ? 1 : 0;
        int systemWindowInsetLeft = insets.b();
        int systemWindowInsetRight = insets.c();

        // In RTL layouts the start padding takes the right inset and the end padding the left one.
        initialState.a += (isLayoutRtl != 0) ? systemWindowInsetRight : systemWindowInsetLeft;
        initialState.c += (isLayoutRtl != 0) ? systemWindowInsetLeft : systemWindowInsetRight;
        // Applies the relative padding, then hands the same insets back unchanged.
        v.setPaddingRelative(initialState.a, initialState.b, initialState.c, initialState.d);
        return insets;
    }

    @Override
    public File j(g_2 key) {
        // Always returns null, whatever the key.
        return null;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onAdPaused(NativeAd nativeAd) {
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
    public void logCrash(String data) {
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
    public void onAdResumed(NativeAd nativeAd) {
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
    public void logMetric(String message) {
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
    public void logScreen(String message) {
        switch (kind) {
            case 6:
                BitmapUtils.logScreen(message);
                return;
            default:
                BitmapUtils.logScreen(message);
                return;
        }
    }

    @Override
    public void onFailure(Exception e) {
        // Only logs the failure; the caller receives no result and no retry is made.
        Log.e("OptionalModuleUtils", "Failed to check feature availability", e);
    }

    @Override
    public void q(g_2 key, h_2 value) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, z3.a_2 request) {
    }

    @Override
    public void onAdSkipped(NativeAd nativeAd) {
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
    public void logVersion(String message) {
        switch (kind) {
            case 6:
                BitmapUtils.logVersion(message);
                return;
            default:
                BitmapUtils.logVersion(message);
                return;
        }
    }

    @Override
    public Task then(Object value) {
        // Ignores the input value and always completes with TRUE.
        return Tasks.forResult(Boolean.TRUE);
    }

    @Override
    public void logUser(String msg) {
        switch (kind) {
            case 6:
                BitmapUtils.logUser(msg);
                return;
            default:
                BitmapUtils.logUser(msg);
                return;
        }
    }

    @Override
    public Object v(S_2 container) {
        // Gathers every q7.c_2 binding in the container into a set and wraps it in a new q7.d_2.
        Set set = container.f(r_2.a(q7.c_2.class));
        return new q7.d_2(set);
    }

    @Override
    public void onAdImpression() {
        Log.d("Fragment", "Ad Impression logged");
    }

    @Override
    public boolean x(l menu) {
        // Always returns false for any menu.
        return false;
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
    }
}
