/*
 * Receives a task's outcome: onSuccess with its value, or onFailure with the error.
 */
package app.callback;

public interface ResultCallback {
    void onSuccess(Object obj);

    void onFailure(Throwable th);
}
