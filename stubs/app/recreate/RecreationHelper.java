// Stand-in for AppCompat's activity recreator (package-private in androidx.core): ActivityThread's performStopActivity, with and without a reason.
package app.recreate;

import java.lang.reflect.Method;

public final class RecreationHelper {
    public static final Method stopWithReasonMethod = find(android.os.IBinder.class, boolean.class, String.class);
    public static final Method stopMethod = find(android.os.IBinder.class, boolean.class);

    private RecreationHelper() {
    }

    private static Method find(Class<?>... parameters) {
        try {
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", parameters);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}
