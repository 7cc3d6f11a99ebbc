/*
 * Coroutine body that shows a loading message on the main activity. It asks the owning DialogHost
 * for its activity. Only when that activity is a MainActivity does it call showLoading with a
 * fixed wait message and the flags false and true; otherwise it does nothing. create and invoke
 * make a copy bound to the given continuation and run it immediately.
 */
package app.backpress;

import androidx.fragment.app.FragmentActivity;

import com.gardevex.qrscannerlite.ui.activities.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import databinding.ActivityMainBinding;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class DetectedCodesAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final DialogHost owner;

    public DetectedCodesAction(DialogHost owner, Continuation continuation) {
        super(2, (Continuation<Object>) continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new DetectedCodesAction(this.owner, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((DetectedCodesAction) (Continuation) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspendState;
        FragmentActivity activity;
        suspendState = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        activity = owner.getActivity();
        // getActivity returns null once the host is detached, and that case and any other activity
        // type both fall through to the plain return.
        if (activity != null && activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            ActivityMainBinding tracker = MainActivity.binding;
            mainActivity.showLoading("Loading, Please Wait...", false, true);
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
