/*
 * Coroutine body that hands a bitmap to a one-argument callback. create copies the callback and
 * bitmap into a fresh instance bound to the given continuation. invoke builds that instance and
 * runs it at once. invokeSuspend rethrows any failed result, then calls the callback and finishes
 * with Unit without ever suspending.
 */
package app.backpress;

import android.graphics.Bitmap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class BitmapCallbackSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Bitmap bitmap;
    public final Function1 callback;

    /**
     * Arity 2 matches the (scope, continuation) pair that invoke accepts.
     */
    public BitmapCallbackSuspend(Function1 callback, Bitmap bitmap, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BitmapCallbackSuspend(this.callback, this.bitmap, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((BitmapCallbackSuspend) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspendState;
        suspendState = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        this.callback.invoke(this.bitmap);
        return Unit.INSTANCE;
    }
}
