/*
 * A field-less offsets value that always reports zero minutes for every prayer. All instances are
 * equal, share one constant hash, and print the same text.
 */
package app.islamic.model;

public final class PrayerOffsets {

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof PrayerOffsets;
    }

    public final int hashCode() {
        return (((((((((((0 * 31) + 0) * 31) + 0) * 31) + 0) * 31) + 0) * 31) + 0) * 31) + 0;
    }

    public final String toString() {
        return "PrayerOffsets(fajr=0, sunrise=0, dhuhr=0, asr=0, maghrib=0, isha=0)";
    }
}
