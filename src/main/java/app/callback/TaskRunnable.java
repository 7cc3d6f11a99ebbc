/*
 * Packs many unrelated small jobs into one Runnable: kind picks the branch of run, and the two
 * untyped slots primary and secondary carry that branch's operands, cast back on use. Kinds 10, 11
 * and 18 hand off to the helpers runAndRelease, drainQueue and closeDetector, while any kind
 * outside 0 to 19 takes the default branch, which delivers a ready resource to a request. Some
 * branches keep state in the instance across runs: kinds 7 and 11 store the task in progress in
 * primary, kind 7 re-dispatches this same object, and kind 13 reposts it on each animation frame.
 * toString gives a specific description only for kinds 0 and 11.
 */
package app.callback;

import advertisement.nativead.NativeAdSettings;
import app.ads.TaskExecutors;
import app.archive.ByteBufferFetcher;
import app.backpress.DetectedCodesSearch;
import app.barcode.BitmapProcessor;
import app.barcode.OptionsMapper;
import com.google.common.base.MoreObjects;
import app.camera.CameraController;
import com.google.common.util.concurrent.Futures;
import app.content.ActivityTracker;
import app.content.ContentListener;
import app.content.WeakValueMap;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineDispatcher;
import app.delegate.ContentDelegate;
import app.detail.ErrorDetailView;
import app.dispatch.MultiRoleHandler;
import app.dispatch.TaggedRecord;
import androidx.customview.widget.ViewDragHelper;
import app.engine.CallbackEntry;
import app.engine.CallbackFailure;
import app.engine.CallbackList;
import app.engine.ResourceJob;
import app.executor.SerialQueueExecutor;
import app.executor.WorkerState;
import androidx.core.content.res.ResourcesCompat;
import app.fragment.BaseHiltFragment;
import app.futures.CancelledMarker;
import app.futures.SettableWorkFuture;
import app.pager.PagerSizeTracker;
import app.recreate.RecreateCallbacks;
import app.recreate.RecreationHelper;
import app.refs.TrackedReference;
import app.request.ResourceRequest;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import app.scheduling.BoundedDispatcher;
import app.serial.SerialTaskQueue;
import app.size.PageSizeListener;
import app.util.ErrorCode;
import app.util.PlacementListener;
import app.util.TapjoyPlacements;
import app.view.ViewCompatHelper;
import app.work.WorkRunner;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.mlkit_common.zzrr;
import com.google.android.gms.internal.mlkit_vision_barcode.zzra;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrc;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrd;
import com.google.android.gms.internal.mlkit_vision_barcode.zzrp;
import com.google.android.gms.internal.mlkit_vision_barcode.zzwp;
import com.google.android.gms.internal.mlkit_vision_barcode.zzws;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.gardevex.qrscannerlite.ui.fragments.DetectedCodesFragment;
import com.tapjoy.TJPlacement;

import android.app.Application;
import android.graphics.Typeface;
import android.text.Editable;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager2.widget.ViewPager2;
import androidx.work.Worker;

import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import kotlin.Unit;

public final class TaskRunnable implements Runnable {
    /**
     * Operand slots whose real types depend on kind; run casts them per case, so a pair that does
     * not match the kind fails with ClassCastException only when run executes.
     */
    public Object primary;
    public Object secondary;
    // Selects which task this runnable performs.
    public final int kind;

    /**
     * Fixes kind 9; the view argument is not stored, because the tracker supplies the pager that
     * gets measured.
     */
    public TaskRunnable(ViewPager2 view, PagerSizeTracker primary, PageSizeListener secondary) {
        this.kind = 9;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * General form: the first object goes to primary and the second to secondary.
     */
    public TaskRunnable(int n, Object obj, Object obj2) {
        this.kind = n;
        this.primary = obj;
        this.secondary = obj2;
    }

    /**
     * Fixes kind 11 with primary left null, which drainQueue and toString read as no task
     * currently running.
     */
    public TaskRunnable(SerialQueueExecutor executor) {
        this.kind = 11;
        this.secondary = executor;
    }

    /**
     * Note the order: the first object goes to secondary and the second to primary, the reverse of
     * the three-argument constructor.
     */
    public TaskRunnable(Object object, Object object2, boolean bl, int n) {
        this.kind = n;
        this.secondary = object;
        this.primary = object2;
    }

    /**
     * Fixes kind 13, with the behavior in secondary and the view to animate in primary.
     */
    public TaskRunnable(SwipeDismissBehavior behavior, View view, boolean bl) {
        this.kind = 13;
        this.secondary = behavior;
        this.primary = view;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ResultCallback callback = (ResultCallback)this.secondary;
                java.util.concurrent.Future pending = (java.util.concurrent.Future)this.primary;
                Object value;
                try {
                    // getDone does not block and expects an already completed future; an
                    // incomplete one throws, and that throwable is passed to onFailure by the
                    // catch below.
                    value = Futures.getDone(pending);
                }
                catch (ExecutionException e) {
                    // ExecutionException is unwrapped so the callback sees the task's own error;
                    // any other throwable, such as a cancellation, is passed unchanged.
                    callback.onFailure(e.getCause());
                    return;
                }
                catch (Throwable t) {
                    callback.onFailure(t);
                    return;
                }
                // onSuccess is called outside the try, so an exception thrown by the callback
                // itself propagates instead of reaching onFailure.
                callback.onSuccess(value);
                return;
            }
            case 1: {
                // String.valueOf turns a null Editable into the text "null" rather than throwing.
                String query = String.valueOf((Editable)this.secondary);
                DetectedCodesFragment detectedCodesFragment = (DetectedCodesFragment)this.primary;
                // The search runs on the default dispatcher in a new standalone scope, so nothing
                // in this branch cancels it when the fragment goes away.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DetectedCodesSearch(detectedCodesFragment, query, null));
                return;
            }
            case 2: {
                BaseHiltFragment baseHiltFragment = BaseHiltFragment.getInstance();
                NativeAdSettings.verify();
                baseHiltFragment.ready.set(true);
                ((ErrorDetailView)this.secondary).state.finished = true;
                View view = ((ErrorDetailView)this.secondary).view;
                ErrorDetailView drawListener = (ErrorDetailView)this.primary;
                // The primary object is the registered draw listener; it is detached from the
                // secondary's view tree observer before that view's pending list is cleared.
                view.getViewTreeObserver().removeOnDrawListener(drawListener);
                ((ErrorDetailView)this.secondary).state.pending.clear();
                return;
            }
            case 3: {
                WebView webView = (WebView)this.primary;
                if (webView == null) return;
                {
                    // A string with the javascript: prefix is run as script with the prefix
                    // stripped once, e.g. "javascript:foo()" becomes "foo()"; anything else is
                    // loaded as a URL.
                    if (!((String)this.secondary).startsWith("javascript:")) {
                        try {
                            webView.loadUrl((String)this.secondary);
                            return;
                        }
                        catch (Exception exception) {
                            // Failures from loadUrl are caught and passed on as a TaggedRecord
                            // with INTERNAL_ERROR, so the exception never leaves run.
                            com.bumptech.glide.c_2.r("TJWebViewJSInterface", new TaggedRecord(13, ErrorCode.INTERNAL_ERROR, "Exception in loadUrl. Device not supported. " + exception.toString()));
                        }
                        return;
                    }
                    try {
                        // secondary is overwritten with the stripped script before evaluation.
                        this.secondary = ((String)this.secondary).replaceFirst("javascript:", "");
                        if (webView == null) return;
                        webView.evaluateJavascript((String)this.secondary, null);
                        return;
                    }
                    catch (Exception exception) {
                        com.bumptech.glide.c_2.r("TJWebViewJSInterface", new TaggedRecord(13, ErrorCode.INTERNAL_ERROR, "Exception in evaluateJavascript. Device not supported. " + exception.toString()));
                    }
                    return;
                }
            }
            case 4: {
                // A runner whose future already holds the cancelled marker never starts its work.
                if (((WorkRunner)this.secondary).future.value instanceof CancelledMarker) return;
                try {
                    ((SettableWorkFuture)this.primary).get();
                    androidx.work.Logger.get().debug(WorkRunner.TAG, "Starting work for " + ((WorkRunner)this.secondary).workSpec.workerClassName);
                    WorkRunner workRunner = (WorkRunner)this.secondary;
                    // setFuture ties the runner's future to whatever startWork returns, so the
                    // runner completes when the worker does.
                    workRunner.future.setFuture(workRunner.worker.startWork());
                    return;
                }
                catch (Throwable throwable) {
                    ((WorkRunner)this.secondary).future.setException(throwable);
                }
                return;
            }
            case 5: {
                CountDownLatch countDownLatch = (CountDownLatch)this.primary;
                try {
                    ((ActivityTracker)this.secondary).application = (Application)Class.forName("android.app.ActivityThread").getMethod("currentApplication", new Class[0]).invoke(null, new Object[0]);
                }
                catch (Exception exception) {
                    com.bumptech.glide.c_2.d("Tapjoy.ActivityTracker", Log.getStackTraceString(exception), 5);
                    return;
                }
                finally {
                    // The latch is counted down whether the lookup succeeds or fails, so a thread
                    // waiting on it is released in both cases.
                    countDownLatch.countDown();
                }
                return;
            }
            case 6: {
                ContentDelegate delegate = ((ContentListener)this.secondary).delegate;
                String placementId = (String)this.primary;
                // getClass here throws NullPointerException when the listener has no delegate.
                delegate.getClass();
                WeakValueMap placements = TapjoyPlacements.placements;
                TJPlacement placement;
                // The placement map is read under its own lock; a missing placement or a placement
                // without a listener ends the branch silently.
                synchronized (placements) {
                    placement = (TJPlacement)placements.get(placementId);
                }
                if (placement == null) return;
                PlacementListener listener = placement.c;
                if (listener == null) return;
                listener.onContentShow(placement);
                return;
            }
            case 7: {
                int count = 0;
                BoundedDispatcher owner;
                CoroutineDispatcher dispatcher;
                while (true) {
                    // primary holds the task now running; a throw is handed to the coroutine
                    // exception handler so one failing task does not stop the loop.
                    try {
                        ((Runnable)this.primary).run();
                    }
                    catch (Throwable throwable) {
                        CoroutineExceptionHandlerKt.handleCoroutineException(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, throwable);
                    }
                    owner = (BoundedDispatcher)this.secondary;
                    Runnable next = owner.nextTask();
                    // Returns only once the owner has no next task.
                    if (next == null) return;
                    this.primary = next;
                    // After 16 tasks in a row, hand the rest back to the dispatcher when it asks for it.
                    if (++count < 16) continue;
                    dispatcher = owner.dispatcher;
                    // count is checked after the next task is fetched, so 16 tasks have already
                    // run; if no dispatch is needed the loop goes on and the check repeats after
                    // every later task.
                    if (dispatcher.isDispatchNeeded(owner)) break;
                }
                // This same runnable is dispatched with primary already set to the next task, so
                // the remaining tasks resume in a later turn.
                dispatcher.dispatch(owner, this);
                return;
            }
            case 8: {
                CoroutineDispatcher target = (CoroutineDispatcher)this.secondary;
                CancellableContinuationImpl pendingResume = (CancellableContinuationImpl)(CancellableContinuation)this.primary;
                Unit unit = Unit.INSTANCE;
                // Resumes the continuation with Unit directly on the current thread rather than
                // posting it through target.
                pendingResume.resumeUndispatched(target, unit);
                return;
            }
            case 9: {
                PagerSizeTracker tracker = (PagerSizeTracker)this.primary;
                ViewPager2 viewPager2 = tracker.pager;
                // Orientation 0 is horizontal, so a horizontal pager reports its width and a
                // vertical one its height.
                Integer n = viewPager2.getOrientation() == 0 ? viewPager2.getWidth() : viewPager2.getHeight();
                ((PageSizeListener)this.secondary).invoke(n);
                tracker.lastSize = n;
                return;
            }
            case 10: {
                this.runAndRelease();
                return;
            }
            case 11: {
                try {
                    this.drainQueue();
                    return;
                }
                catch (Error error) {
                    // An Error escaping drainQueue would leave the state RUNNING, which makes
                    // later drains return at once; it is reset to IDLE under the queue lock before
                    // being rethrown.
                    synchronized (((SerialQueueExecutor)this.secondary).queue) {
                        ((SerialQueueExecutor)this.secondary).state = WorkerState.IDLE;
                    }
                    throw error;
                }
            }
            case 12: {
                SettableWorkFuture future = (SettableWorkFuture)this.primary;
                try {
                    // The foreground info, or whatever getForegroundInfo throws, completes the
                    // primary future.
                    future.set(((Worker)this.secondary).getForegroundInfo());
                    return;
                }
                catch (Throwable throwable) {
                    future.setException(throwable);
                }
                return;
            }
            case 13: {
                // Obtains the behavior's drag helper; while continueSettling reports more motion,
                // this runnable reposts itself for the view's next animation frame, so the settle
                // advances one frame per run until it ends.
                ViewDragHelper dragHelper = com.google.android.material.behavior.SwipeDismissAccess.dragHelper((SwipeDismissBehavior)this.secondary);
                if (dragHelper == null) return;
                if (!dragHelper.continueSettling(true)) return;
                WeakHashMap viewMap = ViewCompatHelper.viewMap;
                View view = (View)this.primary;
                view.postOnAnimation((Runnable)this);
                return;
            }
            case 14: {
                CameraController controller = (CameraController)this.secondary;
                CameraController.resetSurface(controller);
                if (CameraController.getHandler(controller) == null) return;
                // The surface holder is sent with message code 110 only when the controller has a
                // handler; the surface is reset either way.
                CameraController.getHandler((CameraController)this.secondary).obtainMessage(110, (SurfaceHolder)this.primary).sendToTarget();
                return;
            }
            case 15: {
                ((RecreateCallbacks)this.primary).token = this.secondary;
                return;
            }
            case 16: {
                try {
                    // The variant taking a reason string is used when it was found; otherwise the
                    // two-argument stop method is invoked.
                    Method method = RecreationHelper.stopWithReasonMethod;
                    Object target = this.primary;
                    Object token = this.secondary;
                    if (method != null) {
                        method.invoke(target, token, false, "AppCompat recreation");
                        return;
                    }
                    RecreationHelper.stopMethod.invoke(target, token, false);
                }
                catch (RuntimeException runtimeException) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown; a subclass such as IllegalStateException, or a null or other
                    // message, is dropped silently.
                    if (runtimeException.getClass() != RuntimeException.class) {
                        return;
                    }
                    if (runtimeException.getMessage() == null) return;
                    if (!runtimeException.getMessage().startsWith("Unable to stop")) return;
                    throw runtimeException;
                }
                catch (Throwable throwable) {
                    // Any other throwable, including reflection failures, is logged and not
                    // rethrown.
                    Log.e((String)"ActivityRecreator", (String)"Exception while invoking performStopActivity", (Throwable)throwable);
                    return;
                }
                return;
            }
            case 17: {
                ReferenceQueue referenceQueue = (ReferenceQueue)this.primary;
                // Loops while the tracked set is non-empty, blocking in remove until the garbage
                // collector enqueues a reference.
                while (!((Set)this.secondary).isEmpty()) {
                    try {
                        TrackedReference reference = (TrackedReference)referenceQueue.remove();
                        // A reference already gone from its set is skipped; only one still present
                        // is removed and cleared.
                        if (!reference.references.remove(reference)) continue;
                        reference.clear();
                        reference.owner.getClass();
                        continue;
                    }
                    catch (InterruptedException interruptedException) {
                        // Keep waiting until every tracked reference has been released.
                        continue;
                    }
                }
                return;
            }
            case 18: {
                this.closeDetector();
                return;
            }
            case 19: {
                // No callback registered means the loaded typeface is simply not delivered.
                ResourcesCompat.FontCallback fontCallback = (ResourcesCompat.FontCallback)((ByteBufferFetcher)this.primary).fontCallback;
                if (fontCallback == null) return;
                fontCallback.onFontRetrieved((Typeface)this.secondary);
                return;
            }
            default: {
                ResourceRequest request = (ResourceRequest)this.primary;
                // The verifier check runs before any lock is taken.
                request.verifier.check();
                // Takes the request's lock and then the job's monitor, holding both while the
                // callback runs and the job is released.
                synchronized (request.lock) {
                    synchronized ((ResourceJob)this.secondary) {
                        CallbackList callbacks = ((ResourceJob)this.secondary).callbacks;
                        ResourceRequest current = (ResourceRequest)this.primary;
                        callbacks.getClass();
                        // The probe entry pairs the request with the default executor; the
                        // callback fires only if the list holds an entry equal to it, otherwise
                        // the branch goes straight to release.
                        if (callbacks.entries.contains(new CallbackEntry(current, TaskExecutors.defaultExecutor))) {
                            ResourceJob job = (ResourceJob)this.secondary;
                            ResourceRequest target = (ResourceRequest)this.primary;
                            job.getClass();
                            try {
                                target.onResourceReady(job.resource, 5);
                            }
                            catch (Throwable throwable) {
                                // A callback failure is wrapped in CallbackFailure; when it is
                                // thrown, the release below is not reached.
                                throw new CallbackFailure(throwable);
                            }
                        }
                        ((ResourceJob)this.secondary).release();
                    }
                }
                return;
            }
        }
    }

    @Override
    public String toString() {
        // Kind 11 describes the running task or, when idle, the executor state; kind 0 falls out
        // of the switch to name its callback; every other kind uses Object's default.
        switch (this.kind) {
            default: {
                return super.toString();
            }
            case 11: {
                Runnable runnable = (Runnable)this.primary;
                if (runnable != null) return "SequentialExecutorWorker{running=" + runnable + "}";
                return "SequentialExecutorWorker{state=" + ((SerialQueueExecutor)this.secondary).state + "}";
            }
            case 0: 
        }
        MoreObjects.ToStringHelper buttonsBinding = MoreObjects.toStringHelper(TaskRunnable.class.getSimpleName());
        buttonsBinding.addValue((ResultCallback)this.secondary);
        return buttonsBinding.toString();
    }

    /**
     * Drops one active user of the processor and completes the task with null once done; e.g. with
     * two users the first call leaves 1 and only completes the task, the second reaches 0 and also
     * shuts the processor down.
     */
    private void closeDetector() {
        BitmapProcessor bitmapProcessor = (BitmapProcessor)this.primary;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource)this.secondary;
        int n = ((AtomicInteger)bitmapProcessor.activeUsers).decrementAndGet();
        // A count below zero means more releases than acquisitions and fails with
        // IllegalStateException before anything is closed.
        Preconditions.checkState(n >= 0);
        if (n == 0) {
            synchronized (bitmapProcessor) {
                bitmapProcessor.engine.zzb();
                BitmapProcessor.closed = true;
                zzrd eventBuilder = new zzrd();
                // thickModel picks which of the two zzra values is recorded in the event sent to
                // eventLogger.
                zzra modelType = bitmapProcessor.thickModel ? zzra.zzc : zzra.zzb;
                zzwp logger = bitmapProcessor.eventLogger;
                eventBuilder.zze(modelType);
                zzrp optionsBuilder = new zzrp();
                optionsBuilder.zzi(OptionsMapper.toLogProto(bitmapProcessor.options));
                eventBuilder.zzg(optionsBuilder.zzj());
                logger.zzd(zzws.zzf(eventBuilder), zzrc.zzl);
            }
            // The loaded flag is cleared after the synchronized block.
            bitmapProcessor.loaded.set(false);
        }
        zzrr.zza();
        taskCompletionSource.setResult(null);
    }

    /**
     * Runs the task in secondary and, even if it throws, schedules the next queued task under the
     * queue's lock, so a failing task cannot stall the queue; its exception still propagates.
     */
    private void runAndRelease() {
        try {
            ((Runnable)this.secondary).run();
            return;
        }
        finally {
            synchronized (((SerialTaskQueue)this.primary).lock) {
                ((SerialTaskQueue)this.primary).scheduleNext();
            }
        }
    }

    // Runs queued tasks until the queue is empty, restoring any interrupt seen along the way.
    public void drainQueue() {
        // markedRunning makes the RUNNING check and run count happen only on the first pass of a
        // drain.
        boolean markedRunning = false;
        boolean interrupted = false;
        try {
            while (true) {
                synchronized (((SerialQueueExecutor)this.secondary).queue) {
                    if (!markedRunning) {
                        SerialQueueExecutor executor = (SerialQueueExecutor)this.secondary;
                        WorkerState state = executor.state;
                        WorkerState running = WorkerState.RUNNING;
                        // Another worker already owns the queue, so this one exits without taking
                        // anything.
                        if (state == running) {
                            return;
                        }
                        // workerRunCount counts drains that claimed the RUNNING state.
                        executor.workerRunCount += 1L;
                        executor.state = running;
                        markedRunning = true;
                    }
                    // The task is polled under the lock; an empty queue sets IDLE inside that same
                    // lock before returning.
                    if ((this.primary = (Runnable)((SerialQueueExecutor)this.secondary).queue.poll()) == null) {
                        ((SerialQueueExecutor)this.secondary).state = WorkerState.IDLE;
                        return;
                    }
                }
                // Thread.interrupted clears the flag before each task, so one task's interrupt
                // does not leak into the next; the finally block restores it once draining ends.
                interrupted |= Thread.interrupted();
                try {
                    ((Runnable)this.primary).run();
                }
                catch (RuntimeException runtimeException) {
                    // RuntimeExceptions are logged and draining continues; Errors escape to the
                    // handler in run's kind 11 branch.
                    SerialQueueExecutor.log.log(Level.SEVERE, "Exception while executing runnable " + (Runnable)this.primary, runtimeException);
                }
                finally {
                    // Clearing primary lets toString report the executor state instead of a
                    // finished task.
                    this.primary = null;
                }
            }
        }
        finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
