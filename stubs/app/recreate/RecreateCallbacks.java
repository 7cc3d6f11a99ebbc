// Stand-in for AppCompat's activity-recreation lifecycle callbacks (package-private in androidx.core): the activity token they watch.
package app.recreate;

public class RecreateCallbacks {
    public Object token;
}
