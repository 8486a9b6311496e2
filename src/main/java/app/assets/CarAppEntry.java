/*
 * Immutable record of a launchable app: package name, display label and a sort priority that
 * PriorityComparator orders ascending, so lower values come first.
 */
package app.assets;

import kotlin.jvm.internal.Intrinsics;

public final class CarAppEntry {
    public final String packageName;
    public final String label;
    public final int priority;

    /**
     * Arguments arrive as priority, packageName, label, unlike the field order; swapping the two
     * strings still compiles.
     */
    public CarAppEntry(int priority, String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
        this.priority = priority;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CarAppEntry)) {
            return false;
        }
        CarAppEntry carAppEntry = (CarAppEntry) other;
        if (!Intrinsics.areEqual(this.packageName, carAppEntry.packageName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.label, carAppEntry.label)) {
            return false;
        }
        return this.priority == carAppEntry.priority;
    }

    public int hashCode() {
        int result = this.packageName.hashCode();
        // Folds packageName, label and priority with multiplier 31, covering the same fields
        // equals compares.
        return (((result * 31) + this.label.hashCode()) * 31) + this.priority;
    }

    public String toString() {
        return "CarAppEntry(packageName=" + this.packageName + ", label=" + this.label + ", priority=" + this.priority + ')';
    }
}
