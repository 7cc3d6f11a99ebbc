// Stand-in for the worker states of Guava's sequential executor (package-private there).
package app.executor;

public enum WorkerState {
    IDLE,
    RUNNING
}
