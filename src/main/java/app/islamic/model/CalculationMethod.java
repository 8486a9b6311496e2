/*
 * The prayer-time conventions PrayerCalculator knows, each with its published twilight angles. A
 * maghribAngle of 0.833 means Maghrib is sunset; Isha uses ishaAngle, or ishaMinutes after sunset
 * when the angle is null.
 */
package app.islamic.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum CalculationMethod {
    UMM_AL_QURA(18.5, 0.833, null, 90, "Umm al-Qura"),
    MUSLIM_WORLD_LEAGUE(18.0, 0.833, 17.0, null, "Muslim World League"),
    ISNA(15.0, 0.833, 15.0, null, "ISNA"),
    EGYPTIAN(19.5, 0.833, 17.5, null, "Egyptian"),
    KARACHI(18.0, 0.833, 18.0, null, "Karachi"),
    MOONSIGHTING(18.0, 0.833, 18.0, null, "Moonsighting"),
    SINGAPORE(20.0, 0.833, 18.0, null, "Singapore"),
    TEHRAN(17.7, 4.5, 14.0, null, "Tehran"),
    DIYANET(18.0, 0.833, 17.0, null, "Diyanet");

    public static final List<CalculationMethod> ENTRIES = Collections.unmodifiableList(Arrays.asList(values()));

    public final double fajrAngle;
    public final double maghribAngle;
    public final Double ishaAngle;
    public final Integer ishaMinutes;
    public final String label;

    CalculationMethod(double fajrAngle, double maghribAngle, Double ishaAngle, Integer ishaMinutes, String label) {
        this.fajrAngle = fajrAngle;
        this.maghribAngle = maghribAngle;
        this.ishaAngle = ishaAngle;
        this.ishaMinutes = ishaMinutes;
        this.label = label;
    }
}
