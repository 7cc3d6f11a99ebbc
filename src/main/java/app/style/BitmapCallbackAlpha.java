/*
 * Wraps a captured Bitmap and one-argument callback as a two-argument suspend lambda whose body
 * hands the bitmap to the callback and returns Unit. invoke builds a fresh copy through create,
 * then runs its body at once, and the body has no suspension point.
 */
package app.style;

import android.graphics.Bitmap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class BitmapCallbackAlpha extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Bitmap bitmap;
    public final Function1 callback;

    public BitmapCallbackAlpha(Function1 function1, Bitmap bitmap, Continuation continuation) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, (Continuation<Object>) continuation);
        this.callback = function1;
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new BitmapCallbackAlpha(callback, bitmap, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create ignores the scope argument, yet the cast still requires a CoroutineScope or
        // throws ClassCastException.
        return ((BitmapCallbackAlpha) (Continuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSuspendState = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resume value is rethrown here, so the callback never sees the bitmap in that
        // case.
        ResultKt.throwOnFailure(obj);
        callback.invoke(bitmap);
        return Unit.INSTANCE;
    }
}
