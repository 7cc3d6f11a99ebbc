// Stand-in for Tapjoy SDK internals (not served here): the fields and calls the shared web view client names; no Tapjoy ad is ever shown.
package app.action;

public class MainThreadAction implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public MainThreadAction(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public void run() {
    }
}
