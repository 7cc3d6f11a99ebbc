/*
 * Immutable holder for a label, an owning GradientViewHolder, a list of codes and their
 * SessionInfo, all set once in the constructor.
 */
package app.result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ScanSession {

    public static final int NONE = 0;
    public final String label;
    public final GradientViewHolder owner;
    public final List codes;
    public final SessionInfo source;

    static {
        Collections.unmodifiableList(new ArrayList());
    }

    /**
     * The codes list is stored as passed, not copied, so later changes by the caller show through.
     */
    public ScanSession(GradientViewHolder view, List codes, SessionInfo source, String label) {
        this.owner = view;
        this.codes = codes;
        this.source = source;
        this.label = label;
    }
}
