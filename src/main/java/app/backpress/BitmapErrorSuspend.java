package app.backpress;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import async.Scope;
import continuations.Continuation;
import intrinsics.CoroutineSuspendState;
import coroutines.SuspendLambdaBase;

/**
 * Error path for bitmap creation: shows a retry toast, then calls the callback with null.
 */
public final class BitmapErrorSuspend extends SuspendLambdaBase implements Function2 {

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
        return ((BitmapErrorSuspend) create((Scope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSuspendState suspendState;
        suspendState = CoroutineSuspendState.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown before the toast is shown.
        ResultKt.throwOnFailure(result);
        DialogHost dialogHost = this.owner;
        dialogHost.showToast("Error Creating Bitmap. Please Try Again!");
        // Callers must accept null here; it is the only value this path delivers.
        this.callback.invoke(null);
        return Unit.INSTANCE;
    }
}
