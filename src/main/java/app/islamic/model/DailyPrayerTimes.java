/*
 * Immutable record of one date's computed times. It holds the six main times that timeFor returns
 * by Prayer, plus further named times and paired start/end bounds that callers read straight from
 * the fields. Every time is a LocalTime with no zone or date of its own, so the date field is the
 * only link to the calendar and the zone must come from elsewhere. equals, hashCode and toString
 * cover all eighteen fields in declaration order.
 */
package app.islamic.model;

import java.time.LocalDate;
import java.time.LocalTime;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class DailyPrayerTimes {
  /**
   * The day these times belong to. It takes part in equality, so identical times on two different
   * dates give unequal records.
   */
  public final LocalDate date;
  public final LocalTime fajr;
  public final LocalTime sunrise;
  public final LocalTime dhuhr;
  public final LocalTime asr;
  public final LocalTime maghrib;
  public final LocalTime isha;
  public final LocalTime duha;
  /**
   * LocalTime carries no day. A value that falls in the hours after the midnight following date
   * therefore compares as earlier than fajr under compareTo or isBefore, so any ordering check
   * across these fields must allow for the wrap.
   */
  public final LocalTime midnight;
  public final LocalTime lastThirdNight;
  public final LocalTime ishraqChasht;
  public final LocalTime dahwaKubra;
  /**
   * Start and end are kept as separate fields, and nothing checks that the start precedes the end.
   */
  public final LocalTime makroohFajrStart;
  public final LocalTime makroohFajrEnd;
  public final LocalTime makroohAsrStart;
  public final LocalTime makroohAsrEnd;
  public final LocalTime suhoorEnd;
  public final LocalTime iftarStart;

  public DailyPrayerTimes(LocalDate date, LocalTime fajr, LocalTime sunrise,
                          LocalTime dhuhr, LocalTime asr, LocalTime maghrib, LocalTime isha,
                          LocalTime duha, LocalTime midnight, LocalTime lastThirdNight,
                          LocalTime ishraqChasht, LocalTime dahwaKubra,
                          LocalTime makroohFajrStart, LocalTime makroohFajrEnd,
                          LocalTime makroohAsrStart, LocalTime makroohAsrEnd,
                          LocalTime suhoorEnd, LocalTime iftarStart) {
    this.date = date;
    this.fajr = fajr;
    this.sunrise = sunrise;
    this.dhuhr = dhuhr;
    this.asr = asr;
    this.maghrib = maghrib;
    this.isha = isha;
    this.duha = duha;
    this.midnight = midnight;
    this.lastThirdNight = lastThirdNight;
    this.ishraqChasht = ishraqChasht;
    this.dahwaKubra = dahwaKubra;
    this.makroohFajrStart = makroohFajrStart;
    this.makroohFajrEnd = makroohFajrEnd;
    this.makroohAsrStart = makroohAsrStart;
    this.makroohAsrEnd = makroohAsrEnd;
    this.suhoorEnd = suhoorEnd;
    this.iftarStart = iftarStart;
  }

  /**
   * Covers only the six Prayer cases; duha, midnight and the other extra fields are never returned
   * here. A null prayer is rejected by checkNotNullParameter before the switch, and the default
   * throw is reached only if Prayer has constants beyond these six. For example,
   * timeFor(Prayer.ASR) returns the asr field unchanged.
   */
  public final LocalTime timeFor(Prayer prayer) {
    Intrinsics.checkNotNullParameter(prayer, "prayer");
    return switch (prayer) {
      case FAJR -> this.fajr;
      case SUNRISE -> this.sunrise;
      case DHUHR -> this.dhuhr;
      case ASR -> this.asr;
      case MAGHRIB -> this.maghrib;
      case ISHA -> this.isha;
      default -> throw new NoWhenBranchMatchedException();
    };
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (!(o instanceof DailyPrayerTimes)) {
      return false;
    } else {
      // Compares all eighteen fields in declaration order with null-tolerant areEqual and returns
      // false at the first difference.
      DailyPrayerTimes p = (DailyPrayerTimes)o;
      if (!Intrinsics.areEqual(this.date, p.date)) {
        return false;
      } else if (!Intrinsics.areEqual(this.fajr, p.fajr)) {
        return false;
      } else if (!Intrinsics.areEqual(this.sunrise, p.sunrise)) {
        return false;
      } else if (!Intrinsics.areEqual(this.dhuhr, p.dhuhr)) {
        return false;
      } else if (!Intrinsics.areEqual(this.asr, p.asr)) {
        return false;
      } else if (!Intrinsics.areEqual(this.maghrib, p.maghrib)) {
        return false;
      } else if (!Intrinsics.areEqual(this.isha, p.isha)) {
        return false;
      } else if (!Intrinsics.areEqual(this.duha, p.duha)) {
        return false;
      } else if (!Intrinsics.areEqual(this.midnight, p.midnight)) {
        return false;
      } else if (!Intrinsics.areEqual(this.lastThirdNight, p.lastThirdNight)) {
        return false;
      } else if (!Intrinsics.areEqual(this.ishraqChasht, p.ishraqChasht)) {
        return false;
      } else if (!Intrinsics.areEqual(this.dahwaKubra, p.dahwaKubra)) {
        return false;
      } else if (!Intrinsics.areEqual(this.makroohFajrStart, p.makroohFajrStart)) {
        return false;
      } else if (!Intrinsics.areEqual(this.makroohFajrEnd, p.makroohFajrEnd)) {
        return false;
      } else if (!Intrinsics.areEqual(this.makroohAsrStart, p.makroohAsrStart)) {
        return false;
      } else if (!Intrinsics.areEqual(this.makroohAsrEnd, p.makroohAsrEnd)) {
        return false;
      } else if (!Intrinsics.areEqual(this.suhoorEnd, p.suhoorEnd)) {
        return false;
      } else {
        return Intrinsics.areEqual(this.iftarStart, p.iftarStart);
      }
    }
  }

  @Override
  public int hashCode() {
    // All eighteen fields are dereferenced, so hashCode requires every one of them to be non-null,
    // unlike equals. A new field has to be added here, in equals and in toString to keep the three
    // in step.
    int result = this.date.hashCode();
    result = result * 31 + this.fajr.hashCode();
    result = result * 31 + this.sunrise.hashCode();
    result = result * 31 + this.dhuhr.hashCode();
    result = result * 31 + this.asr.hashCode();
    result = result * 31 + this.maghrib.hashCode();
    result = result * 31 + this.isha.hashCode();
    result = result * 31 + this.duha.hashCode();
    result = result * 31 + this.midnight.hashCode();
    result = result * 31 + this.lastThirdNight.hashCode();
    result = result * 31 + this.ishraqChasht.hashCode();
    result = result * 31 + this.dahwaKubra.hashCode();
    result = result * 31 + this.makroohFajrStart.hashCode();
    result = result * 31 + this.makroohFajrEnd.hashCode();
    result = result * 31 + this.makroohAsrStart.hashCode();
    result = result * 31 + this.makroohAsrEnd.hashCode();
    result = result * 31 + this.suhoorEnd.hashCode();
    result = result * 31 + this.iftarStart.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "DailyPrayerTimes(" +
        "date=" + this.date +
        ", fajr=" + this.fajr +
        ", sunrise=" + this.sunrise +
        ", dhuhr=" + this.dhuhr +
        ", asr=" + this.asr +
        ", maghrib=" + this.maghrib +
        ", isha=" + this.isha +
        ", duha=" + this.duha +
        ", midnight=" + this.midnight +
        ", lastThirdNight=" + this.lastThirdNight +
        ", ishraqChasht=" + this.ishraqChasht +
        ", dahwaKubra=" + this.dahwaKubra +
        ", makroohFajrStart=" + this.makroohFajrStart +
        ", makroohFajrEnd=" + this.makroohFajrEnd +
        ", makroohAsrStart=" + this.makroohAsrStart +
        ", makroohAsrEnd=" + this.makroohAsrEnd +
        ", suhoorEnd=" + this.suhoorEnd +
        ", iftarStart=" + this.iftarStart +
        ")";
  }
}
