/*
 * Records the difference between wall-clock time and elapsed realtime once, when the class loads;
 * elapsedMillis adds it back, so later wall-clock changes do not affect the result. For example,
 * wall 1000000 and elapsed 5000 give an offset of 995000, and elapsed 7000 later yields 1002000.
 * initialized starts false here.
 */
package app.content;

import android.os.SystemClock;

public abstract class MonotonicClock {

    public static volatile boolean initialized;
    public static volatile long wallBaseMillis;
    public static volatile long elapsedBaseMillis;
    public static volatile long offsetMillis;

    static {
        long localElapsed = SystemClock.elapsedRealtime();
        long localWall = System.currentTimeMillis();
        synchronized (MonotonicClock.class) {
            initialized = false;
            wallBaseMillis = localWall;
            elapsedBaseMillis = localElapsed;
            offsetMillis = wallBaseMillis - elapsedBaseMillis;
            elapsedMillis();
            System.currentTimeMillis();
        }
    }

    /**
     * Returns the current wall-clock time, derived from the elapsed realtime
     * and the offset captured at class initialization.
     */
    public static long elapsedMillis() {
        return SystemClock.elapsedRealtime() + offsetMillis;
    }

}
