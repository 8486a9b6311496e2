/*
 * Sorts CarAppEntry objects by priority, breaking ties by label regardless of case.
 */
package app.assets;

import java.util.Comparator;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

public final class AppEntryComparator implements Comparator {
    public final PriorityComparator priorityComparator;

    public AppEntryComparator(PriorityComparator priorityComparator) {
        this.priorityComparator = priorityComparator;
    }

    @Override
    public final int compare(Object a, Object b) {
        int priority = this.priorityComparator.compare(a, b);
        if (priority != 0) {
            return priority;
        }
        // Labels are lowercased in the root locale before compareTo, so "maps" sorts before
        // "Music"; compareTo compares UTF-16 code units, not locale collation.
        String normalizedA = ((CarAppEntry) a).label.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(normalizedA, "toLowerCase(...)");
        String normalizedB = ((CarAppEntry) b).label.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(normalizedB, "toLowerCase(...)");
        return normalizedA.compareTo(normalizedB);
    }
}
