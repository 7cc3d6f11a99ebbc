/*
 * One-shot observer: on its first notification it unregisters from ObserverHub.observers. It sets
 * the worker's running flag to whether the data is Boolean.TRUE, then releases the latch.
 */
package app.content;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;

public final class ObserverLatch implements Observer {
    public final CountDownLatch latch;
    public final UploadWorker owner;

    public ObserverLatch(UploadWorker owner, CountDownLatch latch) {
        this.owner = owner;
        this.latch = latch;
    }

    @Override
    public final void update(Observable observable, Object data) {
        ObserverHub.observers.deleteObserver(this);
        boolean running = Boolean.TRUE.equals(data);
        UploadWorker worker = this.owner;
        worker.running = running;
        // countDown comes last, so a thread released by the latch sees running already set.
        this.latch.countDown();
    }
}
