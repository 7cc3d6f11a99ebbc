/*
 * Captures a Bitmap and a one-argument callback and, when invoked with two arguments, hands the
 * bitmap to the callback and returns Unit. invoke asks create for a new instance holding the same
 * bitmap and callback plus the given continuation, then runs its body at once.
 */
package app.style;

import android.graphics.Bitmap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import scope.Scope;
import coroutines.Continuation;
import intrinsics.CoroutineSuspendState;
import continuations.SuspendLambdaBase;

public final class BitmapCallbackKappa extends SuspendLambdaBase implements Function2 {

    public final Bitmap bitmap;
    public final Function1 callback;

    public BitmapCallbackKappa(Function1 function1, Bitmap bitmap, Continuation continuation) {
        super(2, continuation);
        this.callback = function1;
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BitmapCallbackKappa(callback, bitmap, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any first argument other than a Scope makes the cast throw, even though create ignores
        // the value.
        return ((BitmapCallbackKappa) create((Scope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSuspendState coroutineSuspendState = CoroutineSuspendState.COROUTINE_SUSPENDED;
        // Rethrows a failure found in the resume value, so in that case the callback is not
        // invoked.
        ResultKt.throwOnFailure(obj);
        callback.invoke(bitmap);
        return Unit.INSTANCE;
    }
}
