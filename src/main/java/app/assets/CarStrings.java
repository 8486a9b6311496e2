/*
 * One language's labels for the car screens, in the order PrayerHelpers.getLabels passes them,
 * with the seven day names from Sunday and a label per Prayer.
 */
package app.assets;

import app.islamic.model.Prayer;

import java.util.List;
import java.util.Map;

/**
 * Every field is final and set once by the constructor, so showing another language means building
 * a new instance rather than changing this one.
 */
public final class CarStrings {
    public final String home, qibla, hijri, navApps, night, setup;
    public final String prayerTimes, otherTimings, ishraqChasht, dahwaKubra, makroohFajr, makroohAsr;
    public final String suhoor, iftar, ihtiyatNote, next, gpsLive, city;
    public final String adhanOn, adhanOff, adhanTime, dismiss;
    public final String ayah, hadith, dua, ninetyNineNames, safar, carTasbih, tap;
    public final String switchCity, swipeCitiesHint, gpsHeadingMode, sensorCompassMode, parkedNorthMode;
    public final String allApps, quickDriveShortcuts, searchAppsHint, settingsTitle, setDefaultLauncher;
    public final String testAdhan, showDuaSafar, nightModeHint;
    /**
     * This holds the same list object the caller passed, not a copy, so any later change to that
     * list shows through here too.
     */
    public final List<String> dayNames;
    /**
     * This is also the caller's own map, held by reference; looking up a Prayer that has no entry
     * gives null, as Map.get does, and the screens would then get null instead of a label.
     */
    public final Map<Prayer, String> prayerNames;

    /**
     * All arguments are matched by position, and 42 of the 44 are Strings, so swapping two of them
     * still compiles but puts the wrong text on screen; every caller must keep exactly this order.
     * Nothing is checked for null here, so a null argument is stored as it is.
     */
    public CarStrings(String home, String qibla, String hijri, String navApps, String night, String setup,
                      String prayerTimes, String otherTimings, String ishraqChasht, String dahwaKubra,
                      String makroohFajr, String makroohAsr, String suhoor, String iftar, String ihtiyatNote,
                      String next, String gpsLive, String city, String adhanOn, String adhanOff,
                      String adhanTime, String dismiss, String ayah, String hadith, String dua,
                      String ninetyNineNames, String safar, String carTasbih, String tap, String switchCity,
                      String swipeCitiesHint, String gpsHeadingMode, String sensorCompassMode,
                      String parkedNorthMode, String allApps, String quickDriveShortcuts, String searchAppsHint,
                      String settingsTitle, String setDefaultLauncher, String testAdhan, String showDuaSafar,
                      String nightModeHint, List<String> dayNames, Map<Prayer, String> prayerNames) {
        // Each line copies one parameter into the field of the same name. Adding a label means
        // adding a field, a parameter and a line here, and then updating every call.
        this.home = home;
        this.qibla = qibla;
        this.hijri = hijri;
        this.navApps = navApps;
        this.night = night;
        this.setup = setup;
        this.prayerTimes = prayerTimes;
        this.otherTimings = otherTimings;
        this.ishraqChasht = ishraqChasht;
        this.dahwaKubra = dahwaKubra;
        this.makroohFajr = makroohFajr;
        this.makroohAsr = makroohAsr;
        this.suhoor = suhoor;
        this.iftar = iftar;
        this.ihtiyatNote = ihtiyatNote;
        this.next = next;
        this.gpsLive = gpsLive;
        this.city = city;
        this.adhanOn = adhanOn;
        this.adhanOff = adhanOff;
        this.adhanTime = adhanTime;
        this.dismiss = dismiss;
        this.ayah = ayah;
        this.hadith = hadith;
        this.dua = dua;
        this.ninetyNineNames = ninetyNineNames;
        this.safar = safar;
        this.carTasbih = carTasbih;
        this.tap = tap;
        this.switchCity = switchCity;
        this.swipeCitiesHint = swipeCitiesHint;
        this.gpsHeadingMode = gpsHeadingMode;
        this.sensorCompassMode = sensorCompassMode;
        this.parkedNorthMode = parkedNorthMode;
        this.allApps = allApps;
        this.quickDriveShortcuts = quickDriveShortcuts;
        this.searchAppsHint = searchAppsHint;
        this.settingsTitle = settingsTitle;
        this.setDefaultLauncher = setDefaultLauncher;
        this.testAdhan = testAdhan;
        this.showDuaSafar = showDuaSafar;
        this.nightModeHint = nightModeHint;
        // The two collections come last, after all 42 Strings, and are assigned without any check
        // on their size or content.
        this.dayNames = dayNames;
        this.prayerNames = prayerNames;
    }
}
