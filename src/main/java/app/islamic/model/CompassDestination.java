/*
 * The ten places the Qibla compass can point to, in the order of their gumbad images and colours.
 */
package app.islamic.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Each constant holds a position in decimal degrees, north and east positive, plus English and
 * Urdu names and subtitles for display. PrayerCalculator.bearingAndDistance turns the position
 * into a bearing and distance from the stored location.
 */
public enum CompassDestination {
    MAKKAH(21.4225, 39.8262, "Makkah", "مکہ مکرمہ", "Kaaba • Masjid al-Haram", "خانہ کعبہ • مسجد الحرام"),
    MADINAH(24.4672, 39.6111, "Madinah", "مدینہ منورہ", "Masjid an-Nabawi", "مسجد نبوی"),
    AQSA(31.7761, 35.2358, "Al-Aqsa", "مسجد اقصیٰ", "Masjid al-Aqsa • Al-Quds", "مسجد اقصیٰ • بیت المقدس"),
    BAGHDAD(33.3386, 44.3975, "Baghdad", "بغداد شریف", "Shaykh Abdul Qadir Jilani", "غوث اعظم شیخ عبد القادر جیلانی"),
    AJMER(26.4560, 74.6283, "Ajmer", "اجمیر شریف", "Khwaja Gharib Nawaz", "خواجہ غریب نواز"),
    DELHI(28.5913, 77.2419, "Delhi", "دہلی", "Hazrat Nizamuddin Auliya", "حضرت نظام الدین اولیاء"),
    GULBARGA(17.3515, 76.8413, "Gulbarga", "گلبرگہ شریف", "Khwaja Banda Nawaz", "خواجہ بندہ نواز"),
    KACHOCHA(26.4172, 82.7472, "Kichhauchha", "کچھوچھہ شریف", "Makhdoom Ashraf Simnani", "مخدوم اشرف سمنانی"),
    MAREHRA(27.7380, 78.5730, "Marehra", "مارہرہ شریف", "Khanqah-e-Barkatiya", "خانقاہ برکاتیہ"),
    BAREILLY(28.3641, 79.4151, "Bareilly", "بریلی شریف", "Ala Hazrat Imam Ahmad Raza", "اعلیٰ حضرت امام احمد رضا");

    /**
     * An unmodifiable view over values(), so index i is ordinal i. Reordering the constants
     * changes which place each index finds.
     */
    public static final List<CompassDestination> entries = Collections.unmodifiableList(Arrays.asList(values()));

    /**
     * Latitude and longitude together are the point that the Qibla panel's needle and the home
     * cockpit needle aim at. For example, MAKKAH is 21.4225, 39.8262.
     */
    public final double latitude;
    public final double longitude;
    public final String nameEn;
    public final String nameUr;
    public final String subtitleEn;
    public final String subtitleUr;

    CompassDestination(double latitude, double longitude, String nameEn, String nameUr, String subtitleEn, String subtitleUr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.nameEn = nameEn;
        this.nameUr = nameUr;
        this.subtitleEn = subtitleEn;
        this.subtitleUr = subtitleUr;
    }
}
