/*
 * Runs Robolectric tests of the app's public calls as a caller would make them. The prayer
 * calculator is checked for the order of the day's times, the fixed gaps between them, a
 * high-latitude limit, the qibla bearing and distance, and Hijri dates with their events, fasts
 * and offset. AppsHelper windows are collected over runs of integers to check overlap, gaps, short
 * trailing windows and growth past its first ring. A Parcel is written through ParcelReader and
 * then searched by key, including inside a nested region. Permission checks and the notification
 * switch are read back after the test shadows change them.
 */
package app.islamic.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Parcel;

import app.ui.helpers.PrayerHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import l.AppsHelper;
import notification.NotificationUtils;
import parcel.ParcelReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The public calls, each as a caller makes it. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    /**
     * Asia/Riyadh is UTC+3 with no daylight saving, so the times for Makkah stay on one fixed
     * offset.
     */
    private static final ZoneId RIYADH = ZoneId.of("Asia/Riyadh");

    /**
     * Counts forward minutes on a 24-hour clock, so a span that crosses midnight stays positive:
     * from 23:50 to 00:10 the Duration is -1420 minutes, and floorMod with 1440 gives 20.
     */
    private static long minutes(LocalTime from, LocalTime to) {
        return Math.floorMod(Duration.between(from, to).toMinutes(), 1440);
    }

    @Test
    public void prayerTimesForMakkahAreInOrderWithUmmAlQuraIshaAfterMaghrib() {
        PrayerCalculationParams params = new PrayerCalculationParams(CalculationMethod.UMM_AL_QURA, Madhab.STANDARD);
        // The last argument is false here, and the Ramadan call further down passes true on the
        // same date and place.
        DailyPrayerTimes t = PrayerCalculator.computePrayerTimes(LocalDate.of(2025, 6, 15), 21.4225, 39.8262, RIYADH, params, false);
        assertTrue(t.fajr.isBefore(t.sunrise) && t.sunrise.isBefore(t.dhuhr) && t.dhuhr.isBefore(t.asr)
                && t.asr.isBefore(t.maghrib) && t.maghrib.isBefore(t.isha));
        // Solar noon at this longitude in UTC+3 is about 12:21 in June; Dhuhr is one minute later.
        assertEquals(12 * 60 + 22, t.dhuhr.getHour() * 60 + t.dhuhr.getMinute(), 2);
        // With Umm al-Qura, Isha is expected a fixed 90 minutes after Maghrib outside Ramadan.
        assertEquals(90, minutes(t.maghrib, t.isha));
        // Suhoor ends 3 minutes before Fajr, and iftar starts 3 minutes after Maghrib.
        assertEquals(3, minutes(t.suhoorEnd, t.fajr));
        assertEquals(3, minutes(t.maghrib, t.iftarStart));
        DailyPrayerTimes ramadan = PrayerCalculator.computePrayerTimes(LocalDate.of(2025, 6, 15), 21.4225, 39.8262, RIYADH, params, true);
        // The Ramadan flag widens the Maghrib-to-Isha gap from 90 to 120 minutes.
        assertEquals(120, minutes(ramadan.maghrib, ramadan.isha));

        DailyPrayerTimes hanafi = PrayerCalculator.computePrayerTimes(LocalDate.of(2025, 6, 15), 21.4225, 39.8262, RIYADH,
                new PrayerCalculationParams(CalculationMethod.UMM_AL_QURA, Madhab.HANAFI), false);
        // Only the madhab changes here, and Hanafi Asr must come more than 30 minutes after the
        // standard one.
        assertTrue(hanafi.asr.isAfter(t.asr.plusMinutes(30)));
    }

    @Test
    public void highLatitudeFajrIsLimitedToItsShareOfTheNight() {
        DailyPrayerTimes t = PrayerCalculator.computePrayerTimes(LocalDate.of(2025, 6, 21), 51.5074, -0.1278, ZoneId.of("Europe/London"),
                new PrayerCalculationParams(CalculationMethod.MUSLIM_WORLD_LEAGUE, Madhab.STANDARD), false);
        // The night is taken from Maghrib to sunrise, and minutes() keeps it positive across
        // midnight.
        long night = minutes(t.maghrib, t.sunrise);
        // Fajr is expected 18/60 of the night before sunrise, and Isha 17/60 after Maghrib. A
        // 420-minute night gives 126 and 119 minutes, with 1.5 minutes of slack.
        assertEquals(night * 18 / 60.0, minutes(t.fajr, t.sunrise), 1.5);
        assertEquals(night * 17 / 60.0, minutes(t.maghrib, t.isha), 1.5);
    }

    @Test
    public void bearingFromLondonToTheKaabaIsNear119Degrees() {
        QiblaInfo london = PrayerCalculator.bearingAndDistance(51.5074, -0.1278, 21.4225, 39.8262);
        assertEquals(119.0, london.bearingDegrees, 1.0);
        assertEquals("ESE", london.cardinalDirection);
        assertEquals(4790, london.distanceKm, 30);
        // A target due north along the same meridian gives a bearing of 0, which is expected to
        // map to "N".
        assertEquals("N", PrayerCalculator.bearingAndDistance(0, 0, 10, 0).cardinalDirection);
    }

    @Test
    public void hijriDateCarriesEventsFastsAndTheClampedOffset() {
        HijriDateInfo ramadan = PrayerCalculator.toHijriDate(LocalDate.of(2025, 3, 1), 0);
        assertEquals(1446, ramadan.year);
        assertEquals(9, ramadan.month);
        assertEquals(1, ramadan.day);
        assertEquals("Start of Ramadan", ramadan.eventName);
        assertEquals("Ramadan Obligatory Fast", ramadan.sunnahFastReason);
        assertEquals("1 Ramadan 1446 AH", ramadan.formatEnglish());

        // The requested offset of 5 comes back as 2, and the day then matches the unshifted date
        // two days later. 24 February 2025 is a Monday, so the Monday fast reason still applies.
        HijriDateInfo shifted = PrayerCalculator.toHijriDate(LocalDate.of(2025, 2, 24), 5);
        assertEquals(2, shifted.offsetApplied);
        assertEquals(PrayerCalculator.toHijriDate(LocalDate.of(2025, 2, 26), 0).day, shifted.day);
        assertEquals("Monday Sunnah Fast", shifted.sunnahFastReason);

        HijriDateInfo eid = PrayerCalculator.toHijriDate(LocalDate.of(2025, 3, 30), 0);
        assertEquals("Eid al-Fitr", eid.eventName);
        // Eid al-Fitr carries its event name but is not a Sunnah fast day.
        assertFalse(eid.isSunnahFastDay);
    }

    @Test
    public void hijriFallbackOutsideTheCalendarRangeUsesTheTabularCount() {
        // A date this old falls outside the calendar's range, so the tabular count gives 16 Safar
        // 1266 in a 29-day month. The next day must give 17.
        HijriDateInfo old = PrayerCalculator.toHijriDate(LocalDate.of(1850, 1, 1), 0);
        assertEquals(1266, old.year);
        assertEquals(2, old.month);
        assertEquals(16, old.day);
        assertEquals(29, old.monthLength);
        assertEquals("Safar", old.monthNameEn);
        assertEquals(17, PrayerCalculator.toHijriDate(LocalDate.of(1850, 1, 2), 0).day);
    }

    /**
     * Feeds 1..count into AppsHelper with the given window size and step. Each window is copied
     * into its own list before the iterator moves on.
     */
    private static List<List<Integer>> windows(int size, int step, int count) {
        Iterator<Integer> items = IntStream.rangeClosed(1, count).boxed().iterator();
        List<List<Integer>> out = new ArrayList<>();
        Iterator<List<Integer>> it = new AppsHelper<>(size, step, items).windows();
        while (it.hasNext()) out.add(new ArrayList<>(it.next()));
        return out;
    }

    @Test
    public void slidingWindowsWithAndWithoutOverlapKeepTheShortTrailingOnes() {
        // With step 1, a window starts at every item, and the short trailing windows [4, 5] and
        // [5] are kept.
        assertEquals(Arrays.asList(Arrays.asList(1, 2, 3), Arrays.asList(2, 3, 4), Arrays.asList(3, 4, 5), Arrays.asList(4, 5), Arrays.asList(5)),
                windows(3, 1, 5));
        // A step of 5, larger than the size of 3, skips items 4, 5, 9 and 10. A window would start
        // at item 11, but the input ends at 10.
        assertEquals(Arrays.asList(Arrays.asList(1, 2, 3), Arrays.asList(6, 7, 8)), windows(3, 5, 10));
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3, 4), Arrays.asList(5)), windows(2, 2, 5));
    }

    @Test
    public void overlappingWindowsLargerThanTheFirstRingGrowIt() {
        // Windows of 2000 with step 1 over 2005 items give one window per start. The sixth window,
        // 6..2005, is the last full one, and the seventh holds 1999 items.
        List<List<Integer>> out = windows(2000, 1, 2005);
        assertEquals(2005, out.size());
        assertEquals(IntStream.rangeClosed(1, 2000).boxed().collect(Collectors.toList()), out.get(0));
        assertEquals(IntStream.rangeClosed(6, 2005).boxed().collect(Collectors.toList()), out.get(5));
        assertEquals(1999, out.get(6).size());
        assertEquals(Arrays.asList(2005), out.get(2004));
    }

    @Test
    public void parcelEntriesGetTheirSizesAndSeekKeyFindsThemAndNestedRegions() {
        Parcel parcel = Parcel.obtain();
        ParcelReader writer = new ParcelReader(parcel);
        // Entry 2 holds a region opened through openSubReader, with entries 1 and 2 and a closing
        // beginEntry(9). The outer region then goes on with entry 4 and its own beginEntry(9).
        writer.beginEntry(1);
        parcel.writeInt(111);
        writer.beginEntry(2);
        ParcelReader inner = writer.openSubReader();
        inner.beginEntry(1);
        parcel.writeInt(21);
        inner.beginEntry(2);
        parcel.writeInt(22);
        inner.beginEntry(9);
        writer.beginEntry(4);
        parcel.writeInt(444);
        writer.beginEntry(9);

        parcel.setDataPosition(0);
        assertEquals(12, parcel.readInt());
        parcel.setDataPosition(0);
        ParcelReader reader = new ParcelReader(parcel);
        assertTrue(reader.seekKey(2));
        // The nested reader searches only inside entry 2: it finds key 2 and reads 22, but not key
        // 3.
        ParcelReader nested = reader.openSubReader();
        assertTrue(nested.seekKey(2));
        assertEquals(22, parcel.readInt());
        assertFalse(nested.seekKey(3));

        // After the nested search, the outer reader still reaches entry 4 and reads 444.
        assertTrue(reader.seekKey(4));
        assertEquals(444, parcel.readInt());

        parcel.setDataPosition(0);
        ParcelReader again = new ParcelReader(parcel);
        assertFalse(again.seekKey(3));
        // A failed seek leaves nextKey at the first key past the one sought, which is 4 here.
        assertEquals(4, again.nextKey);
        // Builds a reader over the whole parcel by explicit bounds, sharing the earlier reader's
        // three key indices.
        assertFalse(new ParcelReader(parcel, 0, parcel.dataSize(), "", again.keys, again.values, again.entries).seekKey(5));
        parcel.recycle();
    }

    @Test
    public void permissionsAnswerFromTheContextAndNotificationsFromTheManager() {
        Application app = RuntimeEnvironment.getApplication();
        // The results are the platform codes: -1 for denied and 0 for granted.
        assertEquals(-1, PrayerHelpers.checkPermission(app, Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        assertEquals(0, PrayerHelpers.checkPermission(app, Manifest.permission.ACCESS_FINE_LOCATION));
        assertEquals(0, PrayerHelpers.checkPermission(app, Manifest.permission.POST_NOTIFICATIONS));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(false);
        // The answer follows the manager's enabled setting each time it is switched.
        assertFalse(NotificationUtils.areNotificationsEnabled(manager));
        shadowOf(manager).setNotificationsEnabled(true);
        assertTrue(NotificationUtils.areNotificationsEnabled(manager));
    }
}
