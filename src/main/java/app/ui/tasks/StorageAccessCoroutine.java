package app.ui.tasks;

import android.os.Build;
import android.widget.Toast;

import com.gardevex.qrscannerlite.R;
import com.gardevex.qrscannerlite.ui.activities.MainActivity;

import m0.ContextCompat;

import tracking.ActivityTracker;

import Od.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import td.Continuation;

import ud.CoroutineSingletons;

import vd.SuspendLambda;

/**
 * Acts on a storage permission result. An isGranted above 0 starts EmptyListLoader or
 * EmptyListRefresher; any other value shows a denial toast.
 */
public final class StorageAccessCoroutine extends SuspendLambda implements Function2 {
    public final int isGranted;
    public final MainActivity activity;

    public StorageAccessCoroutine(int granted, MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.isGranted = granted;
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new StorageAccessCoroutine(this.isGranted, this.activity, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        StorageAccessCoroutine task = (StorageAccessCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.a;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.a(result);
        MainActivity mainActivity = this.activity;
        int granted = this.isGranted;
        if (granted > 0) {
            // From API 30 on, WRITE_EXTERNAL_STORAGE grants no broad write access, so the runtime
            // check applies only on API 29 and below.
            if (Build.VERSION.SDK_INT > 29) {
                CoroutineScope scope = Od.m_2.a(Od.W_2.c);
                Od.L_2.k(scope, null, null, new EmptyListLoader(mainActivity, null), 3);
            } else {
                ActivityTracker activityTracker = MainActivity.binding;
                mainActivity.getClass();
                // 0 is PackageManager.PERMISSION_GRANTED. Without the permission, the user is sent
                // to the permission dialog instead.
                if (ContextCompat.checkSelfPermission(mainActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    CoroutineScope scope2 = Od.m_2.a(Od.W_2.c);
                    Od.L_2.k(scope2, null, null, new EmptyListRefresher(mainActivity, null), 3);
                } else {
                    mainActivity.showPermissionDialog();
                }
            }
        } else {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(mainActivity, mainActivity.getString(R.string.permission_denied_please_allow_permission_for_export), 0).show();
        }
        return Unit.a;
    }
}
