/*
 * Orders kotlin Pair objects by their Float second component through compareValues, which places
 * null before any value; both branches compare the same way, so kind never changes the order.
 */
package app.pattern;

import java.util.Comparator;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

public final class FloatPairComparator implements Comparator {
    public FloatPairComparator(int i) {
        this.kind = i;
    }

    public final int kind;

    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            case 0:
                return ComparisonsKt.compareValues((Float) ((Pair) a).getSecond(), (Float) ((Pair) b).getSecond());
            default:
                return ComparisonsKt.compareValues((Float) ((Pair) a).getSecond(), (Float) ((Pair) b).getSecond());
        }
    }
}
