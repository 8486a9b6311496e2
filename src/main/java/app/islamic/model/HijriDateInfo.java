/*
 * An immutable value holding one converted Hijri date, filled by PrayerCalculator.toHijriDate. It
 * carries the year, month, day, month names and length, the clamped day offset, an optional event
 * name, and whether the day is a listed fast day with its reason. Two formatters render the date
 * in Arabic or English. equals, hashCode and toString cover all ten fields.
 */
package app.islamic.model;

import app.ui.helpers.LayoutFactory;
import kotlin.jvm.internal.Intrinsics;

public final class HijriDateInfo {
    public final int year;
    public final int month;
    public final int day;
    public final String monthNameEn;
    public final String monthNameAr;
    public final int monthLength;
    public final int offsetApplied;
    public final String eventName;
    public final boolean isSunnahFastDay;
    public final String sunnahFastReason;

    /**
     * The two month names are rejected if null, while eventName and sunnahFastReason may be null
     * when no event or fast applies.
     */
    public HijriDateInfo(int year, int month, int day, String monthNameEn, String monthNameAr, int monthLength, int offsetApplied, String eventName, boolean isSunnahFastDay, String sunnahFastReason) {
        Intrinsics.checkNotNullParameter(monthNameEn, "monthNameEn");
        Intrinsics.checkNotNullParameter(monthNameAr, "monthNameAr");
        this.year = year;
        this.month = month;
        this.day = day;
        this.monthNameEn = monthNameEn;
        this.monthNameAr = monthNameAr;
        this.monthLength = monthLength;
        this.offsetApplied = offsetApplied;
        this.eventName = eventName;
        this.isSunnahFastDay = isSunnahFastDay;
        this.sunnahFastReason = sunnahFastReason;
    }

    public final String formatArabic() {
        // The Arabic text is wrapped in a right-to-left isolate (U+2067 ... U+2069) with a
        // right-to-left mark, so it keeps its order when placed inside left-to-right text.
        return "\u2067\u200f" + this.day + " " + this.monthNameAr + " " + this.year + " هـ\u2069";
    }

    public final String formatEnglish() {
        return this.day + " " + this.monthNameEn + " " + this.year + " AH";
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HijriDateInfo)) {
            return false;
        }
        HijriDateInfo hijriDateInfo = (HijriDateInfo) other;
        // Every field takes part. Two dates that differ only in offsetApplied or monthLength are
        // not equal.
        if (this.year != hijriDateInfo.year || this.month != hijriDateInfo.month || this.day != hijriDateInfo.day || !Intrinsics.areEqual(this.monthNameEn, hijriDateInfo.monthNameEn) || !Intrinsics.areEqual(this.monthNameAr, hijriDateInfo.monthNameAr) || this.monthLength != hijriDateInfo.monthLength || this.offsetApplied != hijriDateInfo.offsetApplied || !Intrinsics.areEqual(this.eventName, hijriDateInfo.eventName) || this.isSunnahFastDay != hijriDateInfo.isSunnahFastDay || !Intrinsics.areEqual(this.sunnahFastReason, hijriDateInfo.sunnahFastReason)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Each field is folded in with a multiplier of 31 in declaration order. Nullable strings
        // contribute 0 when null, and the boolean contributes 1231 or 1237, as Boolean.hashCode
        // does.
        int enHash = LayoutFactory.combineHash(this.monthNameEn, ((((this.year * 31) + this.month) * 31) + this.day) * 31, 31);
        int arHash = LayoutFactory.combineHash(this.monthNameAr, enHash, 31) + this.monthLength;
        int partialHash = ((((((arHash * 31) + this.offsetApplied) * 31) + (this.eventName != null ? this.eventName.hashCode() : 0)) * 31) + (this.isSunnahFastDay ? 1231 : 1237)) * 31;
        String reason = this.sunnahFastReason;
        return partialHash + (reason != null ? reason.hashCode() : 0);
    }

    public final String toString() {
        return "HijriDateInfo(year=" + this.year + ", month=" + this.month + ", day=" + this.day + ", monthNameEn=" + this.monthNameEn + ", monthNameAr=" + this.monthNameAr + ", monthLength=" + this.monthLength + ", offsetApplied=" + this.offsetApplied + ", eventName=" + this.eventName + ", isSunnahFastDay=" + this.isSunnahFastDay + ", sunnahFastReason=" + this.sunnahFastReason + ")";
    }
}
