/*
 * Bundles one untyped object with an integer selector, so many unrelated deferred jobs can share a
 * single Runnable type. run() casts the object to the type that the selector implies and performs
 * that job. The jobs include counting down a pending-call counter, starting a refresh pass,
 * destroying a WebView, driving a periodic tick loop, checking ad viewability timers, closing a
 * fullscreen view, dismissing a context menu and recreating an Activity. Each selector must be
 * paired with an object of the matching type, because a mismatch shows up only as a
 * ClassCastException when the job runs.
 */
package app.tasks2;

import getTemplateAdapter.NavHost;

import dotsOption1.ButtonsBinding;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.inmobi.media.A0_2;
import com.inmobi.media.w4_2;
import com.inmobi.media.xd_2;
import com.inmobi.media.yd_2;
import com.inmobi.media.z0_2;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;
import com.inmobi.unifiedId.InMobiUnifiedIdService;
import com.inmobi.unifiedId.InMobiUserDataModel;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.journeyapps.barcodescanner.BarcodeView;

import io.appmetrica.analytics.impl.h2_2;
import io.appmetrica.analytics.impl.m1_2;
import io.appmetrica.analytics.impl.p0_2;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;

import refresh.RefreshProcessor;
import refresh.RefreshRequest;

import ad.parser.AdImageExpand;
import ad.parser.AdActionHandler;
import ad.parser.SignalTracker;
import ad.parser.RichMediaBridge;
import ad.parser.NativeStrandController;
import ad.parser.FloatStat;
import ad.parser.InterstitialController;
import ad.parser.PeriodicDispatcher;
import ad.parser.ImageClickHolder;
import ad.parser.ViewabilityTracker;
import ad.parser.StatisticsSender;
import ad.parser.EventContext;
import ad.parser.WebViewHolder;
import ad.parser.PagerContainer;

import app.archive.ScannerController;
import app.session.BindingHolder;
import app.session.ContextMenu;
import app.session.HistoryItemLongClickListener;
import app.session.ResultCallback;

import adapter.ItemBinder;
import adapter.ItemModel;

import fullscreen.CustomFullScreenView;

import scanner.BarcodeViewSetup;

import scheduling.ScheduledTask;

import sync.CountdownTask;

import worker.WorkerTask;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the job in run(). Values 0 through 28 each have their own case, and any other value
     * binds an item through a BindingHolder.
     */
    public final int case_selector;
    public final Object object;

    public DispatchRunnable(Object object2, int case_selector2) {
        this.case_selector = case_selector2;
        this.object = object2;
    }

    @Override
    public final void run() {
        // Declared before the switch because case 26 assigns it in two separate branches.
        Context ctx;
        switch (this.case_selector) {
            case 16:
                CountdownTask countdown = (CountdownTask) this.object;
                // Decrements pendingCount under the lock and does nothing once cancelled is set.
                // Reaching exactly zero calls finish(), while a count below zero stores an
                // IllegalStateException instead of finishing. Example: pendingCount 1 becomes 0
                // and finishes; a further run makes it -1 and sets error.
                synchronized (countdown.lock) {
                    if (!countdown.cancelled) {
                        long remaining = countdown.pendingCount -= 1L;
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                IllegalStateException error = new IllegalStateException();
                                // Entering the same monitor again is allowed here because Java
                                // monitors are reentrant.
                                synchronized (countdown.lock) {
                                    countdown.error = error;
                                }
                            } else {
                                countdown.finish();
                            }
                        }
                    }
                }
                return;
            case 17:
                // The controller keeps its scanner view in barcodeView, which is cast to
                // BarcodeView before BarcodeViewSetup.configure runs.
                BarcodeViewSetup.configure((BarcodeView) ((ScannerController) this.object).barcodeView);
                return;
            case 18:
                ScheduledTask.execute((ScheduledTask) this.object);
                return;
            case 19:
                RefreshProcessor refreshProcessor = ((RefreshRequest) this.object).processor;
                // scheduled is reset before process() is called, so any check of that flag during
                // processing already sees it as false.
                refreshProcessor.scheduled = false;
                refreshProcessor.process();
                return;
            case 20:
                WorkerTask.process((WorkerTask) this.object);
                return;
            case 21:
                View view = (View) this.object;
                // Asks the InputMethodManager for the view's context to show the soft keyboard for
                // this view; flag 1 is InputMethodManager.SHOW_IMPLICIT.
                m0.c_2.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, 1);
                return;
            case 22:
                AdImageExpand adImageExpand = (AdImageExpand) this.object;
                View[] views = {adImageExpand.anchorView};
                ImageClickHolder imageHolder = adImageExpand.imageHolder;
                // Visibility 0 is View.VISIBLE, so the anchor view is passed on only while the
                // holder is shown.
                if (imageHolder.getVisibility() == 0) {
                    imageHolder.updateViews(0, views);
                }
                return;
            case 23:
                PagerContainer pagerContainer = (PagerContainer) this.object;
                // Acts only while isRunning is set and clears it last, so a second run on a
                // stopped container does nothing.
                if (pagerContainer.isRunning) {
                    pagerContainer.stop();
                    NativeStrandController nativeStrandController = pagerContainer.strandController;
                    nativeStrandController.setRunning(false);
                    nativeStrandController.refresh();
                    pagerContainer.isRunning = false;
                    return;
                }
                return;
            case 24:
                WebView carouselViewWeb = ((WebViewHolder) this.object).webView;
                // A null webView leaves nothing to destroy. Any Throwable from destroy() goes to
                // WebViewHolder.handleError instead of escaping the Runnable.
                if (carouselViewWeb != null) {
                    try {
                        carouselViewWeb.destroy();
                        return;
                    } catch (Throwable destroyError) {
                        WebViewHolder.handleError(destroyError);
                        return;
                    }
                } else {
                    return;
                }
            case 25:
                PeriodicDispatcher distributor = (PeriodicDispatcher) this.object;
                synchronized (distributor) {
                    // The registered tasks are copied into a list before they run, so a task that
                    // changes the tasks map does not disturb this iteration. All runs happen while
                    // the dispatcher's monitor is held.
                    ArrayList<Runnable> tasksSnapshot = new ArrayList<>(distributor.tasks.keySet());
                    Iterator<Runnable> taskIterator = tasksSnapshot.iterator();
                    while (taskIterator.hasNext()) {
                        taskIterator.next().run();
                    }
                    // Keep ticking while tasks remain registered
                    if (distributor.tasks.keySet().size() > 0) {
                        // When the map is empty nothing is posted, so the ticking stops until
                        // tickRunnable is posted again.
                        PeriodicDispatcher.handler.postDelayed(distributor.tickRunnable, distributor.intervalMs);
                    }
                }
                return;
            case 26:
                ViewabilityTracker millisUtil = (ViewabilityTracker) this.object;
                // Seconds since startTime as a float; for example, 2500 ms elapsed gives 2.5.
                float elapsedTime = ((float) (SystemClock.elapsedRealtime() - millisUtil.startTime)) / 1000.0f;
                View trackedView = null;
                // The view is held through a Reference and may already be gone. In that case the
                // visible percentage stays 0 and there is no context.
                Reference reference = millisUtil.viewRef;
                if (reference != null) {
                    trackedView = (View) reference.get();
                }
                Double visiblePercent = Double.valueOf(0.0d);
                if (trackedView != null) {
                    visiblePercent = Double.valueOf(RichMediaBridge.getVisiblePercent(trackedView));
                    ctx = trackedView.getContext();
                } else {
                    ctx = null;
                }
                AdActionHandler timerChecker = millisUtil.timerChecker;
                AdActionHandler percentageChecker = millisUtil.percentageChecker;
                // Nothing happens when both the timer list and the percentage list are empty.
                if (!((ArrayList) timerChecker.items).isEmpty() || !((ArrayList) percentageChecker.items).isEmpty()) {
                    double value = visiblePercent.doubleValue();
                    // With a context, the timers and percentage stats are evaluated. Without one,
                    // the branch after this block resets every FloatStat's elapsed to -1.
                    if (ctx != null) {
                        ArrayList events = new ArrayList();
                        // Pop the trackers whose time has come, newest at the end of the list
                        while (!((ArrayList) timerChecker.items).isEmpty() && NavHost.compare(((SignalTracker) ((ArrayList) timerChecker.items).get(((ArrayList) timerChecker.items).size() - 1)).triggerTime, elapsedTime) != 1) {
                            SignalTracker signalTracker = (SignalTracker) ((ArrayList) timerChecker.items).remove(((ArrayList) timerChecker.items).size() - 1);
                            // A popped tracker is reported when visibility meets its
                            // visiblePercent and onVisible is set, or falls short and onVisible is
                            // clear. Either way it has already been removed. Example: with
                            // visiblePercent 50 at 60 % visible, an onVisible tracker is reported
                            // and an onVisible=false one is dropped.
                            boolean isGreaterThan = ((double) signalTracker.visiblePercent) <= value;
                            boolean cross = signalTracker.onVisible;
                            if ((isGreaterThan && cross) || (!isGreaterThan && !cross)) {
                                events.add(signalTracker);
                            }
                        }
                        Iterator statIterator = ((ArrayList) percentageChecker.items).iterator();
                        while (statIterator.hasNext()) {
                            FloatStat floatStat = (FloatStat) statIterator.next();
                            // Each FloatStat follows a continuous stretch of visibility, and
                            // elapsed -1 means the stretch has not started. Falling below
                            // minPercent resets it to -1, and the first tick at or above
                            // minPercent records the start time. Once NavHost.compare of the time
                            // since that start against threshold is not -1, the stat is removed.
                            // Example: minPercent 50 at 30 % visible sets elapsed back to -1.
                            int minPercent = floatStat.minPercent;
                            float lastElapsed = floatStat.elapsed;
                            boolean zero = lastElapsed < 0.0f;
                            if (value < ((double) minPercent)) {
                                floatStat.elapsed = -1.0f;
                            } else if (zero) {
                                floatStat.elapsed = elapsedTime;
                            } else if (NavHost.compare(elapsedTime - lastElapsed, floatStat.threshold) != -1) {
                                if (floatStat.trackable) {
                                    events.add(floatStat);
                                }
                                // Removal goes through the iterator, so the entry leaves the list
                                // mid-loop without ConcurrentModificationException. A fired stat
                                // is removed even when it is not trackable, so it cannot fire a
                                // second time.
                                statIterator.remove();
                            }
                        }
                        if (!events.isEmpty()) {
                            // All events gathered in this tick go out in one send, with the timer
                            // checker's eventContext, the constant 2 and the view's context.
                            StatisticsSender.instance.send(events, null, (EventContext) millisUtil.timerChecker.eventContext, 2, ctx);
                            return;
                        }
                        return;
                    }
                    // Reached when no view is available: each stat's start is cleared, so any
                    // stretch has to begin again later.
                    Iterator resetIterator = ((ArrayList) percentageChecker.items).iterator();
                    while (resetIterator.hasNext()) {
                        ((FloatStat) resetIterator.next()).elapsed = -1.0f;
                    }
                    return;
                }
                return;
            case 27:
                ((RichMediaBridge) this.object).check();
                return;
            case 28:
                InterstitialController interstitialController = (InterstitialController) this.object;
                CustomFullScreenView customFullScreenView = interstitialController.fullScreenView;
                // fullScreenView is cleared after close(true), so running this again does nothing.
                if (customFullScreenView != null) {
                    customFullScreenView.close(true);
                    interstitialController.fullScreenView = null;
                    return;
                }
                return;
            // Cases 0 to 7 pass the object to a single call with no further logic; case 5 expects
            // an Object[] rather than a single value.
            case 0:
                w4_2.a((w4_2) this.object);
                return;
            case 1:
                xd_2.a((yd_2) this.object);
                return;
            case 2:
                z0_2.a((A0_2) this.object);
                return;
            case 3:
                ((io.appmetrica.analytics.impl.e_2) this.object).a();
                return;
            case 4:
                h2_2.a((h2_2) this.object);
                return;
            case 5:
                m1_2.a((Object[]) this.object);
                return;
            case 6:
                ((m1_2) this.object).e();
                return;
            case 7:
                ((p0_2) this.object).o();
                return;
            case 8:
                ContextMenu contextMenu = (ContextMenu) this.object;
                // dismissed stops the item from being dispatched twice. The menu also removes
                // itself from its owner's openMenus before it is marked dismissed.
                if (!contextMenu.dismissed) {
                    HistoryItemLongClickListener listener = contextMenu.listener;
                    if (listener != null) {
                        listener.dispatch(contextMenu.item);
                    }
                    contextMenu.owner.openMenus.remove(contextMenu);
                    contextMenu.dismissed = true;
                    return;
                }
                return;
            case 9:
                ((ResultCallback) this.object).complete(null);
                return;
            case 10:
                InMobiUnifiedIdService.a((InMobiUserDataModel) this.object);
                return;
            case 11:
                InMobiUnifiedIdService.b((InMobiUnifiedIdInterface) this.object);
                return;
            case 12:
                ((ScannerController) this.object).update();
                return;
            case 13:
                ((CarouselLayoutManager) this.object).O0();
                return;
            case 14:
                Activity activity = (Activity) this.object;
                // An activity that is already finishing is left alone.
                if (!activity.isFinishing()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    // From API 28 on, the platform recreate() is used directly.
                    if (sdkInt >= 28) {
                        Class<?> recreatorClass = l0.e_2.a;
                        activity.recreate();
                        return;
                    }
                    Class<?> cls = l0.e_2.a;
                    // API 26/27 relaunch the activity through ActivityThread; any failure falls back to recreate()
                    boolean isApi26Or27 = sdkInt == 26 || sdkInt == 27;
                    // The reflective route is tried only when the needed handles exist. On API
                    // 26/27, l0.e_2.f must be set, and on any version at least one of l0.e_2.e or
                    // l0.e_2.d must be set. Otherwise control drops to the plain recreate at the
                    // end.
                    if (!isApi26Or27 || l0.e_2.f != null) {
                        if (l0.e_2.e != null || l0.e_2.d != null) {
                            recreateFallback:
                            try {
                                // Reads the fields held in l0.e_2.c and l0.e_2.b from the activity
                                // by reflection. A null from either one breaks out of the labelled
                                // block to the plain recreate.
                                Object token = l0.e_2.c.get(activity);
                                if (token == null) {
                                    break recreateFallback;
                                }
                                Object activityThread = l0.e_2.b.get(activity);
                                if (activityThread == null) {
                                    break recreateFallback;
                                }
                                Application application = activity.getApplication();
                                // A lifecycle callback for this activity is registered before the
                                // relaunch, and a task carrying it and the token is posted on
                                // l0.e_2.g. The finally block posts a second task with the
                                // application and the callback, whether the relaunch returns or
                                // throws.
                                l0.d_2 activityLifeLifecycleCallbacks = new l0.d_2(activity);
                                application.registerActivityLifecycleCallbacks(activityLifeLifecycleCallbacks);
                                Handler mainHandler = l0.e_2.g;
                                try {
                                    mainHandler.post(new app.callback.TaskRunnable(15, activityLifeLifecycleCallbacks, token));
                                    boolean useRelaunch = sdkInt == 26 || sdkInt == 27;
                                    try {
                                        if (useRelaunch) {
                                            // On API 26/27, l0.e_2.f is invoked on the
                                            // activity-thread object with the token and fixed
                                            // arguments. Other versions below 28 call recreate()
                                            // on the next line.
                                            l0.e_2.f.invoke(activityThread, new Object[]{token, null, null, 0, false, null, null, false, false});
                                            return;
                                        }
                                        activity.recreate();
                                        return;
                                    } finally {
                                        mainHandler.post(new ButtonsBinding(16, application, activityLifeLifecycleCallbacks));
                                    }
                                } catch (Throwable invokeError) {
                                    // falls back to a plain recreate below
                                }
                            } catch (Throwable reflectionError) {
                                // falls back to a plain recreate below
                            }
                        }
                    }
                    // Shared fallback for every path that did not return above, including caught
                    // exceptions and null reflected values.
                    activity.recreate();
                    return;
                }
                return;
            case 15:
                LevelPlayNativeAd.c((LevelPlayNativeAd) this.object);
                return;
            default:
                ItemBinder binding = (ItemBinder) ((BindingHolder) this.object).binder;
                // The stored model is bound into the stored view with the flag true, but only when
                // a binder is set.
                if (binding != null) {
                    binding.bind((ItemModel) ((BindingHolder) this.object).model, (View) ((BindingHolder) this.object).view, true);
                    return;
                }
                return;
        }
    }
}
