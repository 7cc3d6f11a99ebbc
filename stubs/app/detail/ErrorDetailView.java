// Stand-in for a library's one-shot draw listener (unidentified internal): the view it listens on and its shared state.
package app.detail;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

public class ErrorDetailView implements ViewTreeObserver.OnDrawListener {
    public View view;
    public final State state = new State();

    @Override
    public void onDraw() {
    }

    /** Whether the first draw has been seen, and the actions waiting for it. */
    public static final class State {
        public boolean finished;
        public final List<Object> pending = new ArrayList<>();
    }
}
