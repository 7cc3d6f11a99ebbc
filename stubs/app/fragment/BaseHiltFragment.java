// Stand-in for a library singleton that records when the first frame has been drawn (unidentified internal).
package app.fragment;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BaseHiltFragment {
    private static final BaseHiltFragment INSTANCE = new BaseHiltFragment();
    public final AtomicBoolean ready = new AtomicBoolean();

    public static BaseHiltFragment getInstance() {
        return INSTANCE;
    }
}
