/*
 * Orders CarAppEntry objects by ascending priority, so lower numbers sort first; both arguments
 * must be CarAppEntry.
 */
package app.assets;

import java.util.Comparator;
import kotlin.jvm.internal.Intrinsics;

public final class PriorityComparator implements Comparator {
    public PriorityComparator() {
    }

    @Override
    public final int compare(Object a, Object b) {
        return Intrinsics.compare(((CarAppEntry) a).priority, ((CarAppEntry) b).priority);
    }
}
