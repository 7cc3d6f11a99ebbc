// Stand-in for a Tapjoy content listener (the SDK is not served here): the delegate it reports to.
package app.content;

import app.delegate.ContentDelegate;

public class ContentListener {
    public ContentDelegate delegate;
}
