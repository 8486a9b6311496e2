/*
 * Static calendar and astronomy helpers that keep no state between calls. toHijriDate turns a
 * Gregorian date into a HijriDateInfo carrying event and fasting labels. bearingAndDistance gives
 * the great-circle bearing, distance and compass point from one coordinate to another.
 * computePrayerTimes builds a DailyPrayerTimes for one date and place by calling solarEventHour
 * and asrTime, which both rely on sunPosition; wrapHours keeps hour values in [0, 24) and
 * toLocalTime rounds them to whole minutes. normalizeDegrees, angleDifference and smoothAngle are
 * float helpers that move one angle toward another the shorter way around the circle.
 */
package app.islamic.model;

import static java.lang.Math.PI;
import static java.lang.Math.abs;
import static java.lang.Math.acos;
import static java.lang.Math.asin;
import static java.lang.Math.atan;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.tan;

import app.ui.helpers.PrayerHelpers;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.Arrays;
import kotlin.NoWhenBranchMatchedException;

public abstract class PrayerCalculator {

    /**
     * Indexed by Hijri month minus one, so both arrays must keep twelve entries in the same month
     * order.
     */
    public static final String[] monthNamesEn = {"Muharram", "Safar", "Rabi' al-Awwal", "Rabi' al-Thani", "Jumada al-Ula", "Jumada al-Akhirah", "Rajab", "Sha'ban", "Ramadan", "Shawwal", "Dhul Qi'dah", "Dhul Hijjah"};
    public static final String[] monthNamesAr = {"محرم", "صفر", "ربيع الأول", "ربيع الثاني", "جمادى الأولى", "جمادى الآخرة", "رجب", "شعبان", "رمضان", "شوال", "ذو القعدة", "ذو الحجة"};

    /**
     * The result's month names, month length, event and fast reason all come from the
     * hYear/hMonth/hDay chosen here, either from java.time's HijrahDate or from the arithmetic
     * fallback.
     */
    public static HijriDateInfo toHijriDate(LocalDate localDate, int offset) {
        // Only shifts of -2 to +2 days are honoured; for example, an offset of 5 becomes 2, and
        // offsetApplied reports that clamped value.
        int offsetDays = PrayerHelpers.clampInt(offset, -2, 2);
        LocalDate adjustedDate = localDate.plusDays(offsetDays);
        int hYear, hMonth, hDay, monthLen;
        try {
            // HijrahDate.from throws for dates outside its supported range, and that exception
            // sends control into the fallback below.
            HijrahDate hijrahDate = HijrahDate.from(adjustedDate);
            hYear = hijrahDate.get(ChronoField.YEAR);
            hMonth = hijrahDate.get(ChronoField.MONTH_OF_YEAR);
            hDay = hijrahDate.get(ChronoField.DAY_OF_MONTH);
            monthLen = hijrahDate.lengthOfMonth();
        } catch (Exception e) {
            // fallback arithmetic conversion when HijrahDate cannot handle the date
            long epochDay = adjustedDate.toEpochDay();
            // All divisions are floored integer arithmetic on the epoch day of the adjusted date;
            // the results are kept only in the long and int locals below.
            long l = (long) Math.floor((epochDay + 502779) / 10631.0);
            long x = 502780 + epochDay - 10631 * l + 354;
            long l2 = (long) Math.floor((10985 - x) / 5316.0) * (long) Math.floor((50 * x) / 17719.0) + (long) Math.floor(x / 5670.0) * (long) Math.floor((43 * x) / 15238.0);
            long day = x - (long) Math.floor((30 - l2) / 15.0) * (long) Math.floor((17719 * l2) / 50.0) - (long) Math.floor(l2 / 16.0) * (long) Math.floor((15238 * l2) / 43.0) + 29;
            // Month is forced into 1..12 and day into 1..30, so the fallback can never index
            // outside the month name arrays.
            int month = PrayerHelpers.clampInt((int) Math.floor((24 * day) / 709.0), 1, 12);
            int dayOfMonth = PrayerHelpers.clampInt((int) (day - (long) Math.floor((month * 709) / 24.0)), 1, 30);
            hYear = (int) (30 * l + l2 - 30);
            hMonth = month;
            hDay = dayOfMonth;
            // The fallback has no month table, so it treats odd months as 30 days and even months
            // as 29.
            monthLen = (month % 2 == 1) ? 30 : 29;
        }
        String eventName = null;
        // The first matching condition wins, and a day gets at most one event name. Laylatul Qadr
        // covers the odd nights 21 to 29 of month 9, and Tashreeq covers days 11 to 13 of month
        // 12.
        if (hMonth == 1 && hDay == 1) eventName = "Islamic New Year";
        else if (hMonth == 1 && hDay == 9) eventName = "Tasu'a";
        else if (hMonth == 1 && hDay == 10) eventName = "Day of Ashura";
        else if (hMonth == 7 && hDay == 27) eventName = "Isra & Mi'raj";
        else if (hMonth == 8 && hDay == 15) eventName = "Mid-Sha'ban";
        else if (hMonth == 9 && hDay == 1) eventName = "Start of Ramadan";
        else if (hMonth == 9 && Arrays.asList(21, 23, 25, 27, 29).contains(hDay)) eventName = "Laylatul Qadr Night";
        else if (hMonth == 10 && hDay == 1) eventName = "Eid al-Fitr";
        else if (hMonth == 12 && hDay == 8) eventName = "Day of Tarwiyah";
        else if (hMonth == 12 && hDay == 9) eventName = "Day of Arafah";
        else if (hMonth == 12 && hDay == 10) eventName = "Eid al-Adha";
        else if (hMonth == 12 && hDay >= 11 && hDay < 14) eventName = "Days of Tashreeq";

        // The fasting branches are also order-sensitive. Eid al-Fitr and 10 to 13 Dhul Hijjah come
        // first, so those days are never fast days even on a Monday. The White Days (13 to 15 of
        // any month) beat the weekday rule, so 14 Sha'ban on a Monday reports the White Days
        // reason. The weekday test uses the original localDate, not the offset-shifted date.
        boolean isFastDay = false;
        String fastReason = null;

        if (hMonth == 10 && hDay == 1) {
            isFastDay = false; fastReason = null;
        } else if (hMonth == 12 && hDay >= 10 && hDay < 14) {
            isFastDay = false; fastReason = null;
        } else if (hMonth == 9) {
            isFastDay = true; fastReason = "Ramadan Obligatory Fast";
        } else if (hMonth == 12 && hDay == 9) {
            isFastDay = true; fastReason = "Day of Arafah Fast";
        } else if (hMonth == 1 && hDay == 10) {
            isFastDay = true; fastReason = "Day of Ashura Fast";
        } else if (hMonth == 1 && hDay == 9) {
            isFastDay = true; fastReason = "Tasu'a Sunnah Fast";
        } else if (hDay >= 13 && hDay < 16) {
            isFastDay = true; fastReason = "Ayyam al-Bid (White Days)";
        } else if (localDate.getDayOfWeek() == DayOfWeek.MONDAY) {
            isFastDay = true; fastReason = "Monday Sunnah Fast";
        } else if (localDate.getDayOfWeek() == DayOfWeek.THURSDAY) {
            isFastDay = true; fastReason = "Thursday Sunnah Fast";
        }

        // The clamp on the index also guards the HijrahDate path, so a month outside 1..12 would
        // still pick a valid name.
        return new HijriDateInfo(
                hYear, hMonth, hDay,
                monthNamesEn[PrayerHelpers.clampInt(hMonth - 1, 0, 11)],
                monthNamesAr[PrayerHelpers.clampInt(hMonth - 1, 0, 11)],
                monthLen, offsetDays, eventName,
                isFastDay, fastReason
        );
    }

    /**
     * Both calculations work in radians on the same four converted angles; the bearing is the
     * initial great-circle course, and the distance uses the haversine formula.
     */
    public static QiblaInfo bearingAndDistance(double latitude, double longitude, double kaabaLatitude, double kaabaLongitude) {
        double lat1 = Math.toRadians(latitude);
        double lon1 = Math.toRadians(longitude);
        double lat2 = Math.toRadians(kaabaLatitude);
        double lon2 = Math.toRadians(kaabaLongitude);

        double y = sin(lon2 - lon1) * cos(lat2);
        double x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(lon2 - lon1);
        // atan2 returns -180..180; adding 360 and taking modulo 360 maps this into [0, 360).
        double bearing = (Math.toDegrees(atan2(y, x)) + 360) % 360;

        double dLat = lat2 - lat1;
        double dLon = lon2 - lon1;
        double a = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLon / 2) * sin(dLon / 2);
        double rest = 1.0 - a;
        // Rounding can push a slightly above 1, which would make 1 - a negative and sqrt return
        // NaN, so the negative value is floored at zero.
        double c = 2 * atan2(sqrt(a), sqrt(rest < 0.0 ? 0.0 : rest));
        // 6371.0088 is the mean Earth radius in kilometres, so distance is in km.
        double distance = 6371.0088 * c;

        String[] directions = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
        // Each compass point covers 22.5°, centred on its heading. For example, 295° gives (295 +
        // 11.25) / 22.5 = 13.6, which truncates to 13 ("WNW"). 350° gives 16.05, which truncates
        // to 16 and wraps through % 16 back to "N".
        int index = (int) ((((bearing % 360 + 360) % 360) + 11.25) / 22.5) % 16;
        return new QiblaInfo(bearing, distance, directions[index]);
    }

    /**
     * The sun is sampled at estimated event times; two passes refine those estimates. A final pass
     * converts to zone time and applies the high-latitude limits. Then the derived times are built
     * from the main ones.
     */
    public static DailyPrayerTimes computePrayerTimes(LocalDate localDate, double latitude, double longitude, ZoneId zoneId, PrayerCalculationParams params, boolean eidMode) {
        ZonedDateTime zonedDateTime = ZonedDateTime.of(localDate, LocalTime.NOON, zoneId);
        // The offset is read at local noon, so a DST change that happens on this date uses the
        // noon offset.
        double timeZoneHours = zonedDateTime.getOffset().getTotalSeconds() / 3600.0;

        int y = localDate.getYear();
        int m = localDate.getMonthValue();
        int d = localDate.getDayOfMonth();
        // January and February count as months 13 and 14 of the previous year, as the Julian day
        // formula requires.
        if (m <= 2) {
            y -= 1;
            m += 12;
        }
        double century = Math.floor(y / 100.0);
        double gregorianCorrection = 2 - century + Math.floor(century / 4.0);
        // Worked example for 2000-01-01. The year and month become 1999 and 13, century is 19, and
        // the correction is -13. The terms are 2452653 + 428 + 1 - 13 - 1524.5, giving 2451544.5.
        double jdInitial = Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (m + 1)) + d + gregorianCorrection - 1524.5;
        // Shifts the day start by longitude, at 360° per day, so that adding a day fraction
        // samples the sun at local mean time.
        double jdUtcMidnight = jdInitial - (longitude / 360.0);

        // These are first guesses as fractions of a day: 5:00, 6:00, 12:00, 15:00, 18:00, 18:00
        // and 19:30.
        double fajrT = 0.20833333333333334, sunriseT = 0.25, dhuhrT = 0.5, asrT = 0.625, sunsetT = 0.75, maghribT = 0.75, ishaT = 0.8125;

        // two refinement passes, each starting from the previous estimates
        for (int pass = 0; pass < 2; pass++) {
            // A positive angle passed to solarEventHour means a depression below the horizon. The
            // value 0.833 marks sunrise and sunset.
            double fRaw = solarEventHour(jdUtcMidnight + fajrT, params.method.fajrAngle, latitude, true);
            double sRaw = solarEventHour(jdUtcMidnight + sunriseT, 0.833, latitude, true);
            double dRaw = wrapHours(12.0 - sunPosition(jdUtcMidnight + dhuhrT).equationOfTime);
            double aRaw = asrTime(jdUtcMidnight + asrT, params.madhab.shadowFactor, latitude);
            double stRaw = solarEventHour(jdUtcMidnight + sunsetT, 0.833, latitude, false);
            // Methods whose Maghrib angle is at most 0.85° reuse sunset instead of solving for a
            // separate depression.
            double mRaw = (params.method.maghribAngle <= 0.85) ? stRaw : solarEventHour(jdUtcMidnight + maghribT, params.method.maghribAngle, latitude, false);
            // A fixed-minutes Isha is counted from sunset. For UMM_AL_QURA in eidMode it is 120
            // minutes instead of the method's value. Otherwise, Isha uses ishaAngle, or 17° when
            // no angle is set.
            double iRaw = (params.method.ishaMinutes != null)
                    ? stRaw + ((params.method == CalculationMethod.UMM_AL_QURA && eidMode) ? 120 : params.method.ishaMinutes) / 60.0
                    : solarEventHour(jdUtcMidnight + ishaT, params.method.ishaAngle != null ? params.method.ishaAngle : 17.0, latitude, false);

            // A NaN means the sun never reaches that angle on this day. Such an event falls back
            // to a default fraction (fajr 4:30, isha 20:00), so the next pass still samples a
            // sensible time.
            fajrT = Double.isNaN(fRaw) ? 0.1875 : fRaw / 24.0;
            sunriseT = Double.isNaN(sRaw) ? 0.25 : sRaw / 24.0;
            dhuhrT = dRaw / 24.0;
            asrT = Double.isNaN(aRaw) ? 0.625 : aRaw / 24.0;
            sunsetT = Double.isNaN(stRaw) ? 0.75 : stRaw / 24.0;
            maghribT = (Double.isNaN(mRaw) ? sunsetT : mRaw / 24.0);
            ishaT = (Double.isNaN(iRaw) ? 0.8333333333333334 : iRaw / 24.0);
        }

        // Adding timeZoneHours - longitude/15 converts local mean solar time to zone time. For
        // example, longitude 39.8 in UTC+3 adds 3 - 2.653 = 0.347 h, about 21 minutes.
        double fRaw = solarEventHour(jdUtcMidnight + fajrT, params.method.fajrAngle, latitude, true) + (timeZoneHours - longitude / 15.0);
        double sRaw = solarEventHour(jdUtcMidnight + sunriseT, 0.833, latitude, true) + (timeZoneHours - longitude / 15.0);
        double dRaw = wrapHours(12.0 - sunPosition(jdUtcMidnight + dhuhrT).equationOfTime) + (timeZoneHours - longitude / 15.0);
        double aRaw = asrTime(jdUtcMidnight + asrT, params.madhab.shadowFactor, latitude) + (timeZoneHours - longitude / 15.0);
        double stRaw = solarEventHour(jdUtcMidnight + sunsetT, 0.833, latitude, false) + (timeZoneHours - longitude / 15.0);
        double mRaw = (params.method.maghribAngle <= 0.85) ? stRaw : solarEventHour(jdUtcMidnight + maghribT, params.method.maghribAngle, latitude, false) + (timeZoneHours - longitude / 15.0);
        double ishaVal = (params.method.ishaMinutes != null)
                ? stRaw + ((params.method == CalculationMethod.UMM_AL_QURA && eidMode) ? 120 : params.method.ishaMinutes) / 60.0
                : solarEventHour(jdUtcMidnight + ishaT, params.method.ishaAngle != null ? params.method.ishaAngle : 17.0, latitude, false) + (timeZoneHours - longitude / 15.0);

        // These defaults are applied after Isha was computed, so a fixed-minutes Isha built on a
        // NaN sunset stays NaN and is handled further down.
        if (Double.isNaN(sRaw)) sRaw = 6.0;
        if (Double.isNaN(stRaw)) stRaw = 18.0;
        if (Double.isNaN(mRaw)) mRaw = stRaw;
        if (Double.isNaN(aRaw)) aRaw = dRaw + 3.0;

        // This is the night length from sunset to sunrise. With sunset at 20.0 and sunrise at 4.0,
        // wrapHours(-16) gives 8 hours.
        double gap = wrapHours(sRaw - stRaw);

        // portion of the night allowed before sunrise, by high-latitude rule
        double limit;
        // The switch depends on HighLatitudeRule's declaration order. Reordering that enum
        // silently changes which limit applies, and any ordinal above 2 throws. With an 8 h night,
        // the three rules give 4 h, about 1.14 h, and, for an 18° Fajr angle, 18/60 × 8 = 2.4 h.
        switch (params.highLatitudeRule.ordinal()) {
            case 0:
                limit = gap * 0.5;
                break;
            case 1:
                limit = gap * (1.0 / 7.0);
                break;
            case 2:
                limit = gap * (params.method.fajrAngle / 60.0);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // Fajr is pulled to sunrise minus the limit when it could not be solved, or when it would
        // fall earlier than the limit allows.
        if (Double.isNaN(fRaw) || wrapHours(sRaw - fRaw) > limit) {
            fRaw = sRaw - limit;
        }

        // The Isha limit applies whenever an Isha angle exists, even if ishaMinutes is also set.
        // Without an angle, only a NaN Isha is replaced, by sunset plus 1.5 hours.
        if (params.method.ishaAngle != null) {
            double ishaLimit;
            switch (params.highLatitudeRule.ordinal()) {
                case 0:
                    ishaLimit = gap * 0.5;
                    break;
                case 1:
                    ishaLimit = gap * (1.0 / 7.0);
                    break;
                case 2:
                    ishaLimit = gap * (params.method.ishaAngle / 60.0);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            // This mirrors the Fajr rule, measuring forward from sunset instead of back from
            // sunrise.
            if (Double.isNaN(ishaVal) || wrapHours(ishaVal - stRaw) > ishaLimit) {
                ishaVal = stRaw + ishaLimit;
            }
        } else if (Double.isNaN(ishaVal)) {
            ishaVal = stRaw + 1.5;
        }

        // all prayer offsets are zero
        double offsetHours = 0 / 60.0;
        // offsetHours is zero, so these sums leave each time unchanged.
        double fajrAdjusted = fRaw + offsetHours;
        LocalTime fT = toLocalTime(fajrAdjusted);
        LocalTime sT = toLocalTime(sRaw + offsetHours);
        // dhuhr is one minute after solar noon
        LocalTime dT = toLocalTime(1 / 60.0 + dRaw);
        LocalTime aT = toLocalTime(aRaw + offsetHours);
        double maghribAdjusted = offsetHours + mRaw;
        LocalTime mT = toLocalTime(maghribAdjusted);
        LocalTime iT = toLocalTime(offsetHours + ishaVal);

        // The derived times are sunrise plus 20 minutes, and maghrib minus 20 minutes.
        LocalTime dhT = sT.plusMinutes(20);
        // The midpoint from fajr to maghrib is found going forward, so it stays correct even when
        // the span crosses midnight.
        LocalTime duT = toLocalTime(wrapHours(maghribAdjusted - fajrAdjusted) / 2.0 + fajrAdjusted);
        LocalTime mkT = mT.minusMinutes(20);

        // The night runs from maghrib to fajr. For example, maghrib 18.0 and fajr 5.0 give 11 h,
        // so midT is 23:30 and thirdT is 18 + 7.333 h, which wraps to 01:20.
        double nightLen = wrapHours(fajrAdjusted - maghribAdjusted);
        LocalTime midT = toLocalTime(nightLen / 2.0 + maghribAdjusted);
        LocalTime thirdT = toLocalTime(nightLen * 2.0 / 3.0 + maghribAdjusted);

        // The arguments are positional and must follow the order of the DailyPrayerTimes
        // constructor; the sunrise-plus-20 value fills three of its slots.
        return new DailyPrayerTimes(
                localDate, fT, sT, dT, aT, mT, iT,
                dhT, midT, thirdT, dhT, duT, sT, dhT, mkT,
                mT, fT.minusMinutes(3), mT.plusMinutes(3)
        );
    }

    /**
     * Returns the zone-free local solar hour at which the sun sits at the given depression angle.
     * This is before solar noon if earlyMorning is true and after it otherwise. It returns NaN
     * when the sun never reaches that angle at this latitude and date.
     */
    public static double solarEventHour(double jd, double angle, double latitude, boolean earlyMorning) {
        SolarPosition sun = sunPosition(jd);
        double dhuhrHour = wrapHours(12.0 - sunPosition(jd).equationOfTime);
        // This is the cosine of the hour angle from the standard altitude equation, using
        // -sin(angle) as the sine of the target altitude.
        double cosHourAngle = (-sinDeg(angle) - sinDeg(latitude) * sinDeg(sun.declination)) / (cos(latitude * PI / 180.0) * cos(sun.declination * PI / 180.0));
        // A value outside [-1, 1] means the sun stays entirely above or below that altitude all
        // day, which is common near the poles in summer or winter.
        if (cosHourAngle < -1 || cosHourAngle > 1) return Double.NaN;
        // The factor 1/15 turns degrees of hour angle into hours, since the sun moves 15° per
        // hour.
        double deltaHours = acos(PrayerHelpers.clampDouble(cosHourAngle, -1.0)) * 180.0 / PI * 0.06666666666666667;
        return earlyMorning ? dhuhrHour - deltaHours : dhuhrHour + deltaHours;
    }

    public static double sinDeg(double degrees) {
        return sin(degrees * PI / 180.0);
    }

    // declination in degrees and equation of time in hours
    public static SolarPosition sunPosition(double jd) {
        // Angles are measured from J2000 (JD 2451545.0). Each is wrapped into [0, 360) before use
        // so that the sine terms and eqTime stay in range.
        double daysSinceJ2000 = jd - 2451545.0;
        double radiusVectorRange = 357.529 + 0.98560028 * daysSinceJ2000;
        double radiusVectorRangeWrapped = radiusVectorRange - Math.floor(radiusVectorRange / 360.0) * 360.0;
        double lDeg = 280.459 + 0.98564736 * daysSinceJ2000;
        lDeg -= Math.floor(lDeg / 360.0) * 360.0;
        double lambdaDeg = lDeg + 1.915 * sinDeg(radiusVectorRangeWrapped);
        lambdaDeg += 0.02 * sinDeg(2.0 * radiusVectorRangeWrapped);
        lambdaDeg -= Math.floor(lambdaDeg / 360.0) * 360.0;
        double obliquityDeg = 23.439 - 3.6E-7 * daysSinceJ2000;
        double obliquityCos = cos(obliquityDeg * PI / 180.0);
        // alpha is the right ascension, converted from degrees to hours by dividing by 15.
        double alpha = atan2(sinDeg(lambdaDeg) * obliquityCos, cos(lambdaDeg * PI / 180.0)) * 180.0 / PI / 15.0;
        // eqTime is the mean longitude in hours minus the wrapped right ascension; callers
        // subtract it from 12 to get solar noon.
        double eqTime = lDeg / 15.0 - wrapHours(alpha);
        double decl = asin(PrayerHelpers.clampDouble(sinDeg(obliquityDeg) * sinDeg(lambdaDeg), -1.0)) * 180.0 / PI;
        return new SolarPosition(decl, eqTime);
    }

    /**
     * The Asr altitude is where an object's shadow equals shadowFactor lengths plus its noon
     * shadow. Because the value is passed as a negative depression, solarEventHour solves for an
     * altitude above the horizon on the afternoon side.
     */
    public static double asrTime(double jd, double shadowFactor, double latitude) {
        SolarPosition sun = sunPosition(jd);
        // For example, shadowFactor 1 with |latitude - declination| = 1.4° gives tan ≈ 0.0244, so
        // the altitude is atan(1/1.0244) ≈ 44.3°.
        double altitude = atan(1.0 / (shadowFactor + tan(abs(latitude - sun.declination) * PI / 180.0))) * 180.0 / PI;
        return solarEventHour(jd, -altitude, latitude, false);
    }

    /**
     * Any real hour maps into [0, 24); for example, -1.5 becomes -1.5 + 24 = 22.5. NaN stays NaN.
     */
    public static double wrapHours(double hours) {
        return hours - 24.0 * Math.floor(hours / 24.0);
    }

    /**
     * Rounds to the nearest minute before building the LocalTime, dropping seconds.
     */
    public static LocalTime toLocalTime(double hours) {
        int totalMinutes = PrayerHelpers.roundToInt(wrapHours(hours) * 60.0);
        // Rounding can produce 1440, as when 23.999 h gives 1439.94 min, which rounds to 1440. The
        // modulo turns that into 00:00 instead of an invalid hour 24.
        totalMinutes = ((totalMinutes % 1440) + 1440) % 1440;
        return LocalTime.of(totalMinutes / 60, totalMinutes % 60);
    }

    /**
     * Infinite and NaN inputs give 0; a negative remainder is lifted, so -30 becomes 330.
     */
    public static float normalizeDegrees(float degrees) {
        if (Float.isInfinite(degrees) || Float.isNaN(degrees)) return 0f;
        float result = degrees % 360f;
        return result < 0f ? result + 360f : result;
    }

    /**
     * Returns current minus target, mapped into [-180, 180]. For example, target 350 and current
     * 10 give -340, which becomes 20.
     */
    public static float angleDifference(float target, double current) {
        float finalOffset = (float) current;
        float difference = (finalOffset - target) % 360f;
        if (difference > 180f) difference -= 360f;
        if (difference < -180f) difference += 360f;
        return difference;
    }

    /**
     * Takes the shortest signed difference and snaps when within 0.04°. Otherwise it moves by an
     * exponential easing fraction whose time constant runs from minDelta for differences up to
     * 0.5° to maxDelta at 14.5° and beyond.
     */
    public static float smoothAngle(float current, float target, float delta, float maxDelta, float minDelta) {
        float difference = (target - current) % 360f;
        if (difference > 180f) difference -= 360f;
        if (difference < -180f) difference += 360f;
        float absDiff = Math.abs(difference);
        if (absDiff < 0.04f) return normalizeDegrees(target);
        // Example with current 10, target 20, delta 0.016, min 0.05 and max 0.2: the blend is
        // 9.5/14 = 0.679, so the time constant is 0.152. The ease is then 1 - e^(-0.105) ≈ 0.10,
        // giving a result near 11.0.
        float ease = (float) (1.0 - Math.exp(-PrayerHelpers.clampFloat(delta, 0.004f, 0.25f) /
                (minDelta + PrayerHelpers.clampFloat((absDiff - 0.5f) / 14f, 0f, 1f) * (maxDelta - minDelta))));
        return normalizeDegrees(current + difference * PrayerHelpers.clampFloat(ease, 0.02f, 1f));
    }
}
