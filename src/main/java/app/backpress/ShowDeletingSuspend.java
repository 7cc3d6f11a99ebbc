/*
 * Coroutine body that shows a loading message about deleting items on the main activity. It
 * fetches the owning DialogHost's activity and calls showLoading with the flags true and false
 * only when that activity is a MainActivity; otherwise it returns without effect. create and
 * invoke make and run a copy bound to the given continuation, after any failed result is rethrown.
 */
package app.backpress;

import androidx.fragment.app.FragmentActivity;

import com.gardevex.qrscannerlite.ui.activities.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class ShowDeletingSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    public final DialogHost owner;

    public ShowDeletingSuspend(DialogHost owner, Continuation continuation) {
        super(2, (Continuation<Object>) continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new ShowDeletingSuspend(this.owner, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ShowDeletingSuspend) (Continuation) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspendState;
        FragmentActivity activity;
        suspendState = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        activity = owner.getActivity();
        // A detached host returns null here; that case and other activity types both fall through
        // to the plain return.
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity) activity).showLoading("Deleting Items", true, false);
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
