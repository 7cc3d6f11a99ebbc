/*
 * Holds suspension state for MainActivity.exportHistory and resumes it with a null first argument
 * and this object.
 */
package app.ui.tasks;

import com.gardevex.qrscannerlite.ui.activities.MainActivity;


import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MainActivityContinuation extends ContinuationImpl {
    public MainActivity activity;
    public int label;
    public Object result;
    public final MainActivity owner;

    public MainActivityContinuation(MainActivity mainActivity, ContinuationImpl continuation) {
        super(continuation);
        this.owner = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // The top bit is set without touching the low bits, so label 2 becomes 0x80000002, before
        // exportHistory re-enters.
        this.label |= Integer.MIN_VALUE;
        return this.owner.exportHistory(null, this);
    }
}
