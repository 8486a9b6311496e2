/*
 * Seven constants whose ordinal() follows this declared order, with FAJR_DAWN as 0.
 */
package app.islamic.model;

public enum PrayerTime {
    FAJR_DAWN,
    SUNRISE,
    DUHA,
    DHUHR,
    ASR,
    MAGHRIB_DUSK,
    ISHA_NIGHT
}
