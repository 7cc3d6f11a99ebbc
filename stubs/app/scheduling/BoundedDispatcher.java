// Stand-in for kotlinx.coroutines' internal limited-parallelism dispatcher: the dispatcher it runs on and its next queued task.
package app.scheduling;

import kotlinx.coroutines.CoroutineDispatcher;

public abstract class BoundedDispatcher extends CoroutineDispatcher {
    public CoroutineDispatcher dispatcher;

    /** The next queued task, or null when the queue is empty. */
    public abstract Runnable nextTask();
}
