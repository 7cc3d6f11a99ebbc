// Stand-in for a Tapjoy content delegate (the SDK is not served here).
package app.delegate;

public class ContentDelegate {
}
