// Stand-in for WorkManager's serial executor (its lock and scheduleNext are package-private there).
package app.serial;

public abstract class SerialTaskQueue {
    public final Object lock = new Object();

    /** Starts the next queued task, if any. */
    public abstract void scheduleNext();
}
