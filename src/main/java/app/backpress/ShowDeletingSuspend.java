package app.backpress;

import androidx.fragment.app.FragmentActivity;

import com.gardevex.qrscannerlite.ui.activities.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import async.Scope;
import continuations.Continuation;
import intrinsics.CoroutineSuspendState;
import coroutines.SuspendLambdaBase;

/**
 * Shows the "Deleting Items" loading overlay on the owner's MainActivity.
 */
public final class ShowDeletingSuspend extends SuspendLambdaBase implements Function2 {

    public final DialogHost owner;

    public ShowDeletingSuspend(DialogHost owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowDeletingSuspend(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ShowDeletingSuspend) create((Scope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSuspendState suspendState;
        FragmentActivity activity;
        suspendState = CoroutineSuspendState.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        activity = owner.getActivity();
        // Does nothing if the owner is detached or hosted by another type of activity. The flags
        // are the reverse of the detected-codes loading overlay.
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity) activity).showLoading("Deleting Items", true, false);
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
