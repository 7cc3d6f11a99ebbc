// Stand-in for the Tapjoy weak reference holder that ActivityHolder names DispatchHolder (kind 18; the tree's app.qrcode.DispatchHolder lacks it): reference is the held WeakReference.
package app.content;

public final class DispatchHolder {
    public final int kind;
    public volatile Object reference;

    public DispatchHolder(int kind, boolean unused) {
        this.kind = kind;
    }
}
