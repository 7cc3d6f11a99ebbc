// Stand-in for the state of Guava's sequential executor (package-private there): its queue, worker state and run count.
package app.executor;

import java.util.ArrayDeque;
import java.util.logging.Logger;

public class SerialQueueExecutor {
    public static final Logger log = Logger.getLogger(SerialQueueExecutor.class.getName());
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public WorkerState state = WorkerState.IDLE;
    public long workerRunCount;
}
