/*
 * Holds a LocationProvider call's state across suspension: on resume it records the result, sets
 * label's sign bit, and calls action.invoke again with zeros, null and itself.
 */
package app.render;

import app.async.Continuation;
import app.continuations.ContinuationImpl;

public final class InvokeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final LocationProvider action;

    public InvokeContinuation(LocationProvider action, Continuation continuation) {
        super(continuation);
        this.action = action;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return action.invoke(0, 0, null, this);
    }
}
