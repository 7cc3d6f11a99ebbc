// Stand-in for Glide's engine-job callback list (package-private there): the registered entries.
package app.engine;

import java.util.ArrayList;
import java.util.List;

public final class CallbackList {
    public final List<CallbackEntry> entries = new ArrayList<>();
}
