// Stand-in for Glide's executor holder as its engine's ready-callback entries name it: the direct executor.
package app.ads;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final Executor defaultExecutor = com.bumptech.glide.util.Executors.directExecutor();

    private TaskExecutors() {
    }
}
