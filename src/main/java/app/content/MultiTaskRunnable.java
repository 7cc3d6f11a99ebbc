/*
 * Packs four unrelated deferred jobs into one Runnable: variant picks the branch run() takes, and
 * each branch casts the four Object fields to the types it needs. Variant 0 forwards a content
 * event to a named placement's listener and then dismisses it. Variant 1 sets a view's pivot.
 * Variant 2 stores worker progress inside a database transaction and settles a future. Any other
 * variant closes a menu and may open an item's submenu.
 */
package app.content;

import app.dispatch.WorkProgress;
import app.dispatch.WorkProgressDaoImpl;
import app.dispatch.WorkProgressInserter;
import app.dispatch.WorkSpec;
import app.futures.SettableFuture;
import app.menu.CascadingPopup;
import app.menu.MenuItemHolder;
import app.menu.MenuItemImpl;
import app.menu.MenuModel;
import app.requests.ActionRequest;
import app.rewards.RewardRequest;
import app.style.ElevationKey;
import app.transform.PivotAnchor;
import app.transform.ViewPivotHolder;
import app.util.PlacementDismisser;
import app.util.PlacementListener;
import app.util.TapjoyPlacements;
import app.viewutil.ViewUtils;
import app.widget.MenuHoverCallback;
import app.workutils.WorkProgressUpdater;

import android.view.View;

import androidx.work.Data;
import androidx.work.Logger;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import com.tapjoy.TJPlacement;

import java.util.UUID;

/**
 * Runs one of several deferred tasks, chosen by {@link #variant}.
 */
public final class MultiTaskRunnable implements Runnable {
    /**
     * Values 0, 1 and 2 have their own cases; every other value, negatives included, falls to the
     * menu branch.
     */
    public final int variant;
    /**
     * The meaning of these fields depends on variant; in variant 2, for example, subject is the
     * work UUID, target the Data, payload the future and owner the updater, and a mismatched type
     * fails with ClassCastException inside run().
     */
    public final Object subject;
    public final Object target;
    public final Object payload;
    public final Object owner;

    /**
     * Builds the pivot job, with variant fixed at 1.
     */
    public MultiTaskRunnable(View sourceView, View view, ViewPivotHolder pivot, ElevationKey elevationKey) {
        variant = 1;
        subject = sourceView;
        this.target = view;
        this.payload = pivot;
        this.owner = elevationKey;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                {
                    String placementName = (String) subject;
                    String requestId = (String) this.target;
                    ContentEvent event = (ContentEvent) this.payload;
                    // With no event, only the dismissal below runs.
                    if (event != null) {
                        ContentAction action = (ContentAction) event;
                        // A purchase action reports its productId and a reward action its item id
                        // and quantity; any other action kind reports nothing before the
                        // dismissal.
                        if (action instanceof PurchaseAction) {
                            String productId = ((PurchaseActionImpl) (PurchaseAction) action).productId;
                            PlacementMap placements = TapjoyPlacements.placements;
                            TJPlacement placement;
                            // The map is read under its own lock; an unknown placementName yields
                            // null and the notification is skipped.
                            synchronized (placements) {
                                placement = (TJPlacement) placements.get(placementName);
                            }
                            if (placement != null) {
                                PlacementListener listener = placement.c;
                                if (listener != null) {
                                    listener.onPurchaseRequest(placement, new ActionRequest(13), productId);
                                }
                            }
                        } else if (action instanceof RewardAction) {
                            RewardActionImpl reward = (RewardActionImpl) (RewardAction) action;
                            String itemId = reward.itemId;
                            int quantity = reward.quantity;
                            PlacementMap placements = TapjoyPlacements.placements;
                            TJPlacement placement;
                            synchronized (placements) {
                                placement = (TJPlacement) placements.get(placementName);
                            }
                            if (placement != null) {
                                PlacementListener listener = placement.c;
                                if (listener != null) {
                                    listener.onRewardRequest(placement, new RewardRequest(13), itemId, quantity);
                                }
                            }
                        }
                    }
                    // This runs whether or not an event was present: a registered placement has
                    // requestId dismissed and then gets onContentDismiss if c is set.
                    PlacementMap placements = TapjoyPlacements.placements;
                    TJPlacement placement;
                    synchronized (placements) {
                        placement = (TJPlacement) placements.get(placementName);
                    }
                    if (placement != null) {
                        PlacementDismisser.dismiss(requestId);
                        PlacementListener listener = placement.c;
                        if (listener != null) {
                            listener.onContentDismiss(placement);
                        }
                    }
                    return;
                }
            case 1:
                {
                    View view = (View) this.target;
                    int width = view.getWidth();
                    ViewPivotHolder pivot = (ViewPivotHolder) this.payload;
                    PivotAnchor anchorX = pivot.x;
                    ElevationKey elevationKey = (ElevationKey) this.owner;
                    // Each axis resolves against its own size, the width with anchor x and the
                    // height with anchor y, both using the same elevationKey.
                    view.setPivotX(ViewUtils.resolvePivot(view, width, anchorX, elevationKey));
                    view.setPivotY(ViewUtils.resolvePivot(view, view.getHeight(), pivot.y, elevationKey));
                    return;
                }
            case 2:
                {
                    SettableFuture future = (SettableFuture) this.payload;
                    UUID id = (UUID) subject;
                    String workSpecId = id.toString();
                    Logger logger = Logger.get();
                    String tag = WorkProgressUpdater.TAG;
                    String idText = String.valueOf(id);
                    Data data = (Data) this.target;
                    logger.debug(tag, "Updating progress for " + idText + " (" + data + ")");
                    WorkProgressUpdater updater = (WorkProgressUpdater) this.owner;
                    WorkDatabase workDatabase = updater.workDatabase;
                    // The state check and the insert share this outer transaction, which commits
                    // only if the try body reaches setTransactionSuccessful.
                    workDatabase.beginTransaction();
                    try {
                        WorkSpec spec = workDatabase.workSpecDao().getWorkSpec(workSpecId);
                        // Throwing inside the try sends the error to the catch, so the future
                        // fails and the outer transaction ends without the success mark.
                        if (spec == null) {
                            throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                        }
                        // Progress is stored only while the work is RUNNING; any other state logs
                        // a warning and still completes the future with null.
                        if (spec.state == WorkInfo.State.RUNNING) {
                            WorkProgress progress = new WorkProgress(workSpecId, data);
                            WorkProgressDaoImpl progressDao = workDatabase.workProgressDao();
                            WorkDatabase_Impl database = (WorkDatabase_Impl) progressDao.database;
                            database.assertNotSuspendingTransaction();
                            // The DAO opens a nested transaction on its own database handle; its
                            // finally ends it even if insert throws, and that error then reaches
                            // the outer catch.
                            database.beginTransaction();
                            try {
                                ((WorkProgressInserter) progressDao.insertionAdapter).insert(progress);
                                database.setTransactionSuccessful();
                            } finally {
                                database.endTransaction();
                            }
                        } else {
                            Logger.get()
                                    .warning(tag,
                                    "Ignoring setProgressAsync(...). WorkSpec (" + workSpecId + ") is not in a RUNNING state.");
                        }
                        future.set(null);
                        workDatabase.setTransactionSuccessful();
                    } catch (Throwable error) {
                        Logger.get().error(WorkProgressUpdater.TAG, "Error updating Worker progress", error);
                        future.setException(error);
                    } finally {
                        // This always ends the outer transaction, which rolls back if
                        // setTransactionSuccessful was not reached.
                        workDatabase.endTransaction();
                    }
                    return;
                }
            default:
                {
                    // A null holder skips the close and goes straight to the submenu check.
                    MenuItemHolder holder = (MenuItemHolder) subject;
                    if (holder != null) {
                        MenuHoverCallback callback = (MenuHoverCallback) this.owner;
                        ((CascadingPopup) callback.popup).shouldCloseImmediately = true;
                        holder.menu.close(false);
                        ((CascadingPopup) callback.popup).shouldCloseImmediately = false;
                    }
                    MenuItemImpl item = (MenuItemImpl) this.target;
                    // Only an enabled item that has a submenu is acted on, through
                    // performItemAction with a null second argument and flag 4.
                    if (item.isEnabled() && item.hasSubMenu()) {
                        ((MenuModel) this.payload).performItemAction(item, null, 4);
                    }
                    return;
                }
        }
    }

    /**
     * This general constructor takes owner first and variant last, unlike the field order; callers
     * must pass the types that run() casts for the chosen variant.
     */
    public MultiTaskRunnable(Object owner, Object subject, Object target, Object payload, int variant) {
        this.variant = variant;
        this.owner = owner;
        this.subject = subject;
        this.target = target;
        this.payload = payload;
    }
}
