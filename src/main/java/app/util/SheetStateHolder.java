/*
 * Holds a settle target for a side or bottom sheet or, in its Context form, a list of currency ids
 * read from preferences. The mode field, fixed by the constructor, sets how data and callback are
 * read: 1 is a BottomSheetBehavior with a callbacks.DelayedRunnable, 3 a SideSheetBehavior with a
 * runnables.DelayedRunnable, 0 an id list and 2 empty. scheduleSettle records the requested state
 * and posts the callback onto the sheet's view, with selfManaged marking that it has been posted.
 */
package app.util;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import viewcompat.ViewCompatHelper;

public final class SheetStateHolder {
    /**
     * State passed to scheduleSettle: -1 from the no-argument and Context constructors, and 0 from
     * the behavior constructors until the first call.
     */
    public int targetState;
    /**
     * In the behavior forms true means the callback has already been posted; the Context form uses
     * it for the currency type of the last parsed entry.
     */
    public boolean selfManaged;
    public Object data;
    public Object callback;
    public final int mode;

    public SheetStateHolder() {
        this.mode = 2;
        this.selfManaged = true;
        this.targetState = -1;
        this.data = null;
        this.callback = null;
    }

    /**
     * Does nothing while the sheet's view is gone; otherwise it stores the state and posts the
     * callback for the next animation frame only while selfManaged is false, then sets it true, so
     * calls with 3 and then 4 post once and leave targetState at 4.
     */
    public void scheduleSettle(int state) {
        int currentMode = this.mode;
        Object obj = this.data;
        switch (currentMode) {
            case 0:
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) obj;
                if ((sideSheetBehavior.viewRef != null) && (sideSheetBehavior.viewRef.get() != null)) {
                    this.targetState = state;
                    if (!this.selfManaged) {
                        Reference weakReference = sideSheetBehavior.viewRef;
                        runnables.DelayedRunnable delayedRunnable = (runnables.DelayedRunnable) this.callback;
                        WeakHashMap viewMap = ViewCompatHelper.viewMap;
                        ((View) weakReference.get()).postOnAnimation(delayedRunnable);
                        this.selfManaged = true;
                    }
                    return;
                }
                return;
            case 1:
                // Same steps as the side-sheet branch, applied to a BottomSheetBehavior.
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) obj;
                if ((bottomSheetBehavior.viewRef != null) && (bottomSheetBehavior.viewRef.get() != null)) {
                    this.targetState = state;
                    if (!this.selfManaged) {
                        Reference weakReference2 = bottomSheetBehavior.viewRef;
                        callbacks.DelayedRunnable delayedRunnable2 = (callbacks.DelayedRunnable) this.callback;
                        WeakHashMap viewMap2 = ViewCompatHelper.viewMap;
                        ((View) weakReference2.get()).postOnAnimation(delayedRunnable2);
                        this.selfManaged = true;
                    }
                }
                break;
        }
    }

    /**
     * callback is still null here, so any non-null context is stored; with a null context no
     * preferences are read and data stays an empty list.
     */
    public SheetStateHolder(Context context) {
        this.mode = 0;
        this.selfManaged = false;
        this.targetState = -1;
        new HashMap();
        new HashMap();
        this.data = new ArrayList();
        if ((context != null) && ((Context) this.callback == null)) {
            this.callback = context;
        }
        Context context2 = (Context) this.callback;
        if (context2 != null) {
            new prefs.PreferenceStore(context2);
            // Without this key data stays empty. Each entry adds its currency_id (optString gives
            // an empty string when the key is missing) and overwrites selfManaged, so the last
            // entry decides its value.
            if (prefs.PreferenceStore.sharedPreferences.contains("server_currency_ids")) {
                String string = prefs.PreferenceStore.sharedPreferences.getString("server_currency_ids", "[]");
                ArrayList arrayList = new ArrayList();
                try {
                    JSONArray jsonArray = new JSONArray(string);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject entry = jsonArray.getJSONObject(i);
                        String idStr = entry.optString("currency_id");
                        this.selfManaged = entry.optString("currency_type").equals("self_managed");
                        arrayList.add(idStr);
                    }
                } catch (JSONException unused) {
                    com.bumptech.glide.c_2.s("CurrencyParams", "Failed to parse currency id list");
                }
                if (!arrayList.isEmpty()) {
                    this.data = arrayList;
                }
            }
        }
    }

    public SheetStateHolder(SideSheetBehavior sideSheetBehavior) {
        this.mode = 3;
        this.data = sideSheetBehavior;
        // targetState and selfManaged keep their defaults of 0 and false, so the first
        // scheduleSettle posts the callback.
        this.callback = new runnables.DelayedRunnable(this, 8);
    }

    public SheetStateHolder(BottomSheetBehavior bottomSheetBehavior) {
        this.mode = 1;
        this.data = bottomSheetBehavior;
        this.callback = new callbacks.DelayedRunnable(this, 24);
    }
}
