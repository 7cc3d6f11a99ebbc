package app.backpress;

import androidx.fragment.app.FragmentActivity;

import com.gardevex.qrscannerlite.ui.activities.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import tracking.ActivityTracker;
import async.Scope;
import continuations.Continuation;
import intrinsics.CoroutineSuspendState;
import coroutines.SuspendLambdaBase;

/**
 * Shows the loading overlay with a wait message, but only when the owner is attached to a
 * MainActivity.
 */
public final class DetectedCodesAction extends SuspendLambdaBase implements Function2 {

    public final DialogHost owner;

    public DetectedCodesAction(DialogHost owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DetectedCodesAction(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((DetectedCodesAction) create((Scope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSuspendState suspendState;
        FragmentActivity activity;
        suspendState = CoroutineSuspendState.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        activity = owner.getActivity();
        // A detached owner, or a host activity of any other type, returns Unit without showing
        // anything.
        if (activity != null && activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            ActivityTracker tracker = MainActivity.binding;
            // These flags are the reverse of the deleting overlay, which passes true, false.
            mainActivity.showLoading("Loading, Please Wait...", false, true);
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
