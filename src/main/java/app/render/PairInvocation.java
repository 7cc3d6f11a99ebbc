package app.render;

import app.async.Continuation;
import app.continuations.SuspendLambdaBase;
import app.coroutines.Scope;
import app.suspension.CoroutineSuspendState;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A suspend lambda that calls action with the two halves of one pair.
 */
public final class PairInvocation extends SuspendLambdaBase implements Function2 {

    public final Function2 action;

    public final Pair pair;

    public PairInvocation(Function2 function2, Pair pair, Continuation continuation) {
        super(2, continuation);
        this.action = function2;
        this.pair = pair;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The given scope object is not kept; only the action and the pair go to the new instance.
        return new PairInvocation(this.action, this.pair, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((PairInvocation) create((Scope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSuspendState coroutine_suspended = CoroutineSuspendState.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, before the action runs.
        ResultKt.throwOnFailure(obj);
        Function2 function2 = this.action;
        Pair pair = this.pair;
        // Runs without suspending; the action's return value is dropped and Unit is returned.
        function2.invoke(pair.getFirst(), pair.getSecond());
        return Unit.INSTANCE;
    }
}
