// Access to Material's package-private SwipeDismissBehavior.swipeDirection (it has a setter but no getter).
package com.google.android.material.behavior;

public final class SwipeDismissAccess {
    private SwipeDismissAccess() {}

    public static int getSwipeDirection(SwipeDismissBehavior<?> behavior) {
        return behavior.swipeDirection;
    }
}
