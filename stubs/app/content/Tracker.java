// Stand-in for Tapjoy's connection state (the SDK is not served here): never connected, so no Tapjoy session starts.
package app.content;

public final class Tracker {
    public static final Tracker instance = new Tracker();

    private Tracker() {
    }

    public boolean hasFeature(String name) {
        return false;
    }

    public boolean isConnected() {
        return false;
    }
}
