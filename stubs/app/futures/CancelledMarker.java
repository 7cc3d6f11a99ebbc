// Stand-in for the cancelled state of WorkManager's settable future (private there).
package app.futures;

public final class CancelledMarker {
}
