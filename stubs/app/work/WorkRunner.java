// Stand-in for WorkManager's internal worker wrapper: its work spec, worker and result future.
package app.work;

import androidx.work.ListenableWorker;
import androidx.work.impl.model.WorkSpec;

import app.futures.SettableWorkFuture;

public class WorkRunner {
    public static final String TAG = "WM-WorkerWrapper";
    public final SettableWorkFuture future = new SettableWorkFuture();
    public WorkSpec workSpec;
    public ListenableWorker worker;
}
