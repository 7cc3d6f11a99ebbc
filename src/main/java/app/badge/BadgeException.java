/*
 * Checked exception for badge errors, with or without a wrapped cause.
 */
package app.badge;

public class BadgeException extends Exception {
    public BadgeException(String message, Exception ex) {
        super(message, ex);
    }

    public BadgeException(String message) {
        super(message);
    }
}
