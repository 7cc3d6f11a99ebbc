// Stand-in for Tapjoy SDK internals (not served here): the fields and calls the shared web view client names; no Tapjoy ad is ever shown.
package app.util;

public class CachedFile {
    public String localPath;
    public String mimeType;
}
