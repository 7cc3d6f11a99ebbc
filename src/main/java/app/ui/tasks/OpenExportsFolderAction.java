/*
 * Opens the system document picker at the exports folder under the shared Documents directory,
 * filtered to text files, through MainActivity's intent launcher. invoke builds a new instance and
 * runs invokeSuspend once, with no suspension.
 */
package app.ui.tasks;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.gardevex.qrscannerlite.ui.activities.MainActivity;

import java.io.File;


import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class OpenExportsFolderAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public OpenExportsFolderAction(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new OpenExportsFolderAction(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        OpenExportsFolderAction task = (OpenExportsFolderAction) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        MainActivity mainActivity = this.activity;
        mainActivity.getClass();
        String string = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath();
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        intent.setDataAndType(Uri.parse(string + File.separator + "/QRCodeScannerExports" + File.separator), "text/*");
        // The picker's result comes back through the launcher's registered callback in
        // MainActivity, not here.
        mainActivity.getIntentLauncher().launch(intent);
        return Unit.INSTANCE;
    }
}
