/*
 * Immutable record for one cell of a calendar grid, pairing a Gregorian date with its
 * HijriDateInfo and two display flags, with value-style equals, hashCode and toString.
 */
package app.islamic.model;

import java.time.LocalDate;
import kotlin.jvm.internal.Intrinsics;

public final class HijriCalendarDayCell {
  public final LocalDate gregorianDate;
  public final HijriDateInfo hijri;
  public final boolean isToday;
  /**
   * Both flags take part in equality, so the same date marked as today on one render and not on
   * the next gives unequal cells.
   */
  public final boolean isInCurrentGregorianMonth;

  public HijriCalendarDayCell(LocalDate gregorianDate, HijriDateInfo hijri, boolean isToday, boolean isInCurrentGregorianMonth) {
    this.gregorianDate = gregorianDate;
    this.hijri = hijri;
    this.isToday = isToday;
    this.isInCurrentGregorianMonth = isInCurrentGregorianMonth;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (!(o instanceof HijriCalendarDayCell)) {
      return false;
    } else {
      HijriCalendarDayCell p = (HijriCalendarDayCell)o;
      if (!Intrinsics.areEqual(this.gregorianDate, p.gregorianDate)) {
        return false;
      } else if (!Intrinsics.areEqual(this.hijri, p.hijri)) {
        return false;
      } else if (this.isToday != p.isToday) {
        return false;
      } else {
        return this.isInCurrentGregorianMonth == p.isInCurrentGregorianMonth;
      }
    }
  }

  @Override
  public int hashCode() {
    // gregorianDate and hijri are dereferenced, so they must be non-null here even though equals
    // accepts nulls.
    int result = this.gregorianDate.hashCode();
    result = result * 31 + this.hijri.hashCode();
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false, so each flag
    // hashes as a Boolean would.
    result = result * 31 + (this.isToday ? 1231 : 1237);
    result = result * 31 + (this.isInCurrentGregorianMonth ? 1231 : 1237);
    return result;
  }

  @Override
  public String toString() {
    return "HijriCalendarDayCell(" +
        "gregorianDate=" + this.gregorianDate +
        ", hijri=" + this.hijri +
        ", isToday=" + this.isToday +
        ", isInCurrentGregorianMonth=" + this.isInCurrentGregorianMonth +
        ")";
  }
}
