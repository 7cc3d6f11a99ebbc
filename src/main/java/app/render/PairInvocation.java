/*
 * Coroutine body that calls a two-argument function with the two halves of a Pair and returns
 * Unit; ParallelTiler runs one per band through async.
 */
package app.render;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PairInvocation extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Function2 action;

    public final Pair pair;

    public PairInvocation(Function2 function2, Pair pair, Continuation continuation) {
        super(2, continuation);
        this.action = function2;
        this.pair = pair;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create copies action and pair into a new instance bound to the given continuation; the
        // scope argument is not kept.
        return new PairInvocation(this.action, this.pair, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // invoke builds a fresh instance through create and runs its body at once with Unit.
        return ((PairInvocation) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed previous result is rethrown before the action runs.
        ResultKt.throwOnFailure(obj);
        Function2 function2 = this.action;
        Pair pair = this.pair;
        function2.invoke(pair.getFirst(), pair.getSecond());
        return Unit.INSTANCE;
    }
}
