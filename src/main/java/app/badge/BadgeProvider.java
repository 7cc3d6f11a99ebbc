/*
 * Contract for pushing a badge count to a launcher component and reporting the launcher names it
 * handles.
 */
package app.badge;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface BadgeProvider {
    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws BadgeException;

    List<String> getSupportLaunchers();
}
