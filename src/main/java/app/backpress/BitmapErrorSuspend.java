/*
 * Coroutine body for a failed bitmap build. It shows a fixed error toast through the owning
 * DialogHost, then calls the callback with null so the caller still receives an answer. create and
 * invoke follow the same copy-then-run pattern, and a failed resumption result is rethrown before
 * any of this runs.
 */
package app.backpress;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class BitmapErrorSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public final DialogHost owner;
    public final Function1 callback;

    public BitmapErrorSuspend(DialogHost owner, Function1 callback, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BitmapErrorSuspend(this.owner, this.callback, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((BitmapErrorSuspend) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspendState;
        suspendState = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        DialogHost dialogHost = this.owner;
        dialogHost.showToast("Error Creating Bitmap. Please Try Again!");
        // Null is how failure reaches the callback, so the callback has to accept a null bitmap.
        this.callback.invoke(null);
        return Unit.INSTANCE;
    }
}
