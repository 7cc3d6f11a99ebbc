/*
 * Coroutine body that tells MainActivity to show its loading indicator with a fixed message.
 */
package app.ui.tasks;

import com.gardevex.qrscannerlite.ui.activities.MainActivity;


import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ShowLoadingCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public ShowLoadingCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowLoadingCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // create hands the same activity to a new instance, and the body runs directly with Unit
        // because it never suspends. Its return value is dropped and Unit is returned.
        ShowLoadingCoroutine task = (ShowLoadingCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, so the indicator is not shown after a failure.
        ResultKt.throwOnFailure(result);
        MainActivity mainActivity = this.activity;
        // The two flags are passed as false and then true; their meaning is defined by
        // showLoading.
        mainActivity.showLoading("Loading, Please Wait...", false, true);
        return Unit.INSTANCE;
    }
}
