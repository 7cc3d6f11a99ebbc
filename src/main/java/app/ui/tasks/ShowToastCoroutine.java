/*
 * Coroutine body that shows a short toast, with its text taken from string resources, telling the
 * user that export permission was denied.
 */
package app.ui.tasks;

import android.widget.Toast;

import com.gardevex.qrscannerlite.R;
import com.gardevex.qrscannerlite.ui.activities.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ShowToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public ShowToastCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowToastCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call creates a new instance from the stored activity and runs invokeSuspend at once
        // with Unit, returning Unit whatever the body returns.
        ShowToastCoroutine task = (ShowToastCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the result is rethrown before the toast is shown.
        ResultKt.throwOnFailure(result);
        MainActivity mainActivity = this.activity;
        // Duration 0 is Toast.LENGTH_SHORT. The toast needs a Looper thread, so this body belongs
        // on the main dispatcher.
        Toast.makeText(mainActivity, mainActivity.getResources().getString(R.string.permission_denied_please_allow_permission_for_export), 0).show();
        return Unit.INSTANCE;
    }
}
