// Stand-in for ViewCompat's private map of views to their property animators.
package app.view;

import java.util.WeakHashMap;

public final class ViewCompatHelper {
    public static final WeakHashMap<Object, Object> viewMap = new WeakHashMap<>();

    private ViewCompatHelper() {
    }
}
