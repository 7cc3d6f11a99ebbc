// Stand-in for Tapjoy SDK internals (not served here): the fields and calls the shared web view client names; no Tapjoy ad is ever shown.
package app.cache;

public class PopupMenuWrapper {
    /** The asset cache; none exists, so assets always come from the network. */
    public static PopupMenuWrapper instance = null;
    public Object cache;

    public static String keyForUrl(String url) {
        return "";
    }
}
