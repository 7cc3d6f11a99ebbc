package app.backpress;

/**
 * Marker interface that declares no methods or constants.
 */
public interface ScreenMarker {
}
