/*
 * Coroutine body that splits a width by height area into an upper and a lower band of rows and
 * launches the stored action on each band concurrently. create stores the CoroutineScope argument
 * in apply, and invoke calls create before invokeSuspend, so apply is set when the bands launch.
 * Each band becomes a PairInvocation started with async on Dispatchers.Default in that scope.
 */
package app.render;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ranges.RangesKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

public final class ParallelTiler extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Function2 action;
    /**
     * The CoroutineScope given to create; invokeSuspend casts it back and launches into it.
     */
    public Object apply;
    public final int width;
    public final int height;

    public ParallelTiler(final int width, final int height, final Function2 function2, final Continuation continuation) {
        super(2, continuation);
        this.width = width;
        this.height = height;
        this.action = function2;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        final ParallelTiler parallelTiler = new ParallelTiler(this.width, this.height, this.action, continuation);
        parallelTiler.apply = o;
        return parallelTiler;
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        return ((ParallelTiler) this.create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    // Splits the area into an upper and a lower half and runs the action on each half in parallel.
    @Override
    public final Object invokeSuspend(final Object o) {
        final Object coroutine_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(o);
        final CoroutineScope apply = (CoroutineScope) this.apply;
        // until gives end-exclusive ranges; e.g. height 7 yields rows 0..2 and 3..6, and height 1
        // leaves the upper range empty.
        final Pair[] array = { TuplesKt.to(RangesKt.until(0, this.width), RangesKt.until(0, this.height / 2)), TuplesKt.to(RangesKt.until(0, this.width), RangesKt.until(this.height / 2, this.height)) };
        final Iterable listOf = (Iterable) CollectionsKt.listOf(array);
        final ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(listOf, 10));
        final Iterator iterator = listOf.iterator();
        while (iterator.hasNext()) {
            list.add(BuildersKt.async(apply, Dispatchers.getDefault(), CoroutineStart.DEFAULT, new PairInvocation(this.action, (Pair) iterator.next(), null)));
        }
        // The Deferred handles are returned without being awaited, so the bands may still be
        // running when this returns.
        return list;
    }
}
