/*
 * Acts on the outcome of a storage permission request for export. A positive isGranted starts
 * loadEmptyList on a background IO scope. On API 29 and below it first checks
 * WRITE_EXTERNAL_STORAGE, and opens the permission dialog instead when that permission is not
 * held. Zero or a negative value shows the permission-denied toast.
 */
package app.ui.tasks;

import android.os.Build;
import android.widget.Toast;

import com.gardevex.qrscannerlite.R;
import com.gardevex.qrscannerlite.ui.activities.MainActivity;

import androidx.core.content.ContextCompat;


import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class StorageAccessCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Any value above 0 counts as granted, so 0 and negative values both take the denial path.
     */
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
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        MainActivity mainActivity = this.activity;
        int granted = this.isGranted;
        if (granted > 0) {
            // SDK_INT above 29 means API 30 or later, where the export starts without the storage
            // permission check. An API 29 device takes the else branch and checks the permission
            // first.
            if (Build.VERSION.SDK_INT > 29) {
                // CoroutineScope with Dispatchers.IO builds a standalone scope with its own Job.
                // The launched work therefore runs off the main thread and is not cancelled along
                // with the activity.
                CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> EmptyListLoaderKt.loadEmptyList(mainActivity, c));
            } else {
                mainActivity.getClass();
                // 0 is PackageManager.PERMISSION_GRANTED; any other result opens the permission
                // dialog instead of exporting.
                if (ContextCompat.checkSelfPermission(mainActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    CoroutineScope scope2 = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
                    BuildersKt.launch(scope2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> EmptyListLoaderKt.loadEmptyList(mainActivity, c));
                } else {
                    mainActivity.showPermissionDialog();
                }
            }
        } else {
            Toast.makeText(mainActivity, mainActivity.getString(R.string.permission_denied_please_allow_permission_for_export), 0).show();
        }
        return Unit.INSTANCE;
    }
}
