/*
 * Coroutine body that reloads the history list, sets the torch-enabled holder to true and shows
 * the history-cleared toast. invoke builds a fresh instance and runs invokeSuspend straight
 * through, since the body has no suspension points.
 */
package app.ui.tasks;

import android.util.Log;
import android.widget.Toast;

import com.gardevex.qrscannerlite.R;
import com.gardevex.qrscannerlite.ui.activities.MainActivity;
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.HistoryFragment;

import app.main.ScanUtilsKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;

public final class HistoryRefreshCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public HistoryRefreshCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new HistoryRefreshCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // create copies only the activity into a new instance, so each launch starts with fresh
        // coroutine state.
        HistoryRefreshCoroutine task = (HistoryRefreshCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result holds a failure, before any UI work is done.
        ResultKt.throwOnFailure(result);
        Log.i("listobserver", "checkRoomObserver: Called1");
        Log.i("history_frag", "getHistoryInstance: " + HistoryFragment.instance);
        MainActivity mainActivity = this.activity;
        // Creates the static fragment when it is null, so loadHistory(0) always has a target even
        // if the history screen was never shown.
        if (HistoryFragment.instance == null) {
            HistoryFragment.instance = new HistoryFragment();
        }
        HistoryFragment historyInstance = HistoryFragment.instance;
        if (historyInstance != null) {
            historyInstance.loadHistory(0);
        }
        ScanUtilsKt.getTorchEnabled().setValue(Boolean.TRUE);
        // Duration 0 is Toast.LENGTH_SHORT. A Toast needs a thread with a Looper, so this body has
        // to run on the main dispatcher.
        Toast.makeText(mainActivity, mainActivity.getString(R.string.scan_history_cleared_successfully), 0).show();
        return Unit.INSTANCE;
    }
}
