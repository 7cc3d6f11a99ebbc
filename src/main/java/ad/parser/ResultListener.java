/*
 * Callback receiving one boolean result when an asynchronous step completes.
 */
package ad.parser;

public interface ResultListener {
    void onResult(boolean bl);
}
