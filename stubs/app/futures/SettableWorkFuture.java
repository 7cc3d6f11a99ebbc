// Stand-in for WorkManager's settable future (its state field is package-private there): value is the result, or a CancelledMarker once cancelled.
package app.futures;

import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.ListenableFuture;

public class SettableWorkFuture extends AbstractFuture<Object> {
    public volatile Object value;

    @Override
    public boolean set(Object result) {
        if (!super.set(result)) return false;
        value = result;
        return true;
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }

    @Override
    public boolean setFuture(ListenableFuture<?> future) {
        return super.setFuture(future);
    }

    @Override
    protected void afterDone() {
        if (isCancelled()) value = new CancelledMarker();
    }
}
