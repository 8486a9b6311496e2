/*
 * Robolectric tests of app start, the adhan alarm schedule, the alarm receiver and the boot
 * receiver, read back through the shadow AlarmManager, the shadow MediaPlayer and the broadcasts
 * sent. Settings go straight into the "madani_car_prefs" file and a fresh AppPreferences reads
 * them. Each expected trigger time is recomputed with PrayerCalculator and matched to the alarm
 * whose PendingIntent carries that prayer's "extra_prayer_name". Since these times follow the real
 * clock, placeAtLocalHour picks a fixed offset so a test sees the same case at any time of day.
 */
package com.britetec.mymadanitheme.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Insets;
import android.media.RingtoneManager;
import android.view.View;
import android.view.WindowInsets;

import app.assets.AdhanAudioService;
import app.assets.AppPreferences;
import app.assets.AssetCache;
import app.islamic.model.DailyPrayerTimes;
import app.islamic.model.Prayer;
import app.islamic.model.PrayerCalculator;
import app.ui.helpers.PrayerHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Process start, the adhan alarm schedule, the alarm receiver and boot. */
@RunWith(RobolectricTestRunner.class)
public class AdhanAlarmsTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("madani_car_prefs", Context.MODE_PRIVATE);
        // The shadow player must know a data source before it can prepare it, so the default alarm
        // sound is registered with a 60 000 ms duration and no preparation delay, letting adhan
        // playback start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    @After
    public void tearDown() {
        // The adhan player is held in a static field, so it is stopped after each test to keep
        // playback from carrying into the next one.
        AdhanAudioService.stop();
    }

    /** Stores a place whose local time is now about localHour, with the zone as a fixed offset. */
    private ZoneId placeAtLocalHour(int localHour) {
        int utcHour = LocalDateTime.now(ZoneOffset.UTC).getHour();
        // Chooses the whole-hour offset that turns the UTC hour into localHour, kept in -11..+12.
        // Example: localHour 23 at UTC hour 2 gives floorMod(32, 24) - 11 = -3, and 2 - 3 wraps to
        // 23. Minutes stay those of UTC, hence "about".
        int offset = Math.floorMod(localHour - utcHour + 11, 24) - 11;
        ZoneId zone = ZoneOffset.ofHours(offset);
        // A longitude of 15 degrees per hour of offset keeps solar time near the zone's clock, so
        // the chosen hour sets where now falls among the day's prayers; commit makes the values
        // readable at once.
        prefs.edit().putLong("lat_bits", Double.doubleToRawLongBits(24.0)).putLong("lon_bits", Double.doubleToRawLongBits(offset * 15.0))
                .putString("tz_id", zone.getId()).putString("calc_method", "MUSLIM_WORLD_LEAGUE").putString("asr_madhab", "STANDARD").commit();
        return zone;
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * Returns the trigger time of the first alarm whose saved intent names this prayer; a missing
     * prayer fails the test with its name.
     */
    private long alarmFor(Prayer prayer) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            if (prayer.name().equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("extra_prayer_name"))) {
                return alarm.getTriggerAtMs();
            }
        }
        throw new AssertionError("no alarm for " + prayer);
    }

    /**
     * The last argument is true only when today's Hijri month with no day offset is 9, and it is
     * taken from today in the zone, not from date.
     */
    private DailyPrayerTimes timesOn(LocalDate date, ZoneId zone) {
        AppPreferences p = new AppPreferences(app);
        return PrayerCalculator.computePrayerTimes(date, p.getLatitude(), p.getLongitude(), zone, p.getCalculationParams(),
                PrayerCalculator.toHijriDate(LocalDate.now(zone), 0).month == 9);
    }

    /** The prayer's time today if still ahead in the zone, else tomorrow's, in epoch millis. */
    private long nextTime(Prayer prayer, ZoneId zone) {
        LocalDate today = LocalDate.now(zone);
        LocalDateTime at = LocalDateTime.of(today, timesOn(today, zone).timeFor(prayer));
        // A time equal to now counts as passed, and tomorrow's times are recomputed rather than
        // shifted by a day. Example: at 23:00 local, today's Isha is behind, so tomorrow's Isha is
        // expected.
        if (!at.isAfter(LocalDateTime.now(zone))) at = LocalDateTime.of(today.plusDays(1), timesOn(today.plusDays(1), zone).timeFor(prayer));
        return at.atZone(zone).toInstant().toEpochMilli();
    }

    @Test
    public void processStartConfiguresCacheArmsAlarmsAndLogsCrashesToTheEarlierHandler() throws Exception {
        // The test application is CarApp itself, and its start has already filled the bitmap cache
        // and armed five alarms.
        assertTrue(app instanceof CarApp);
        assertNotNull(AssetCache.bitmapCache);
        assertEquals(5, alarms().size());

        List<Throwable> earlier = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> earlier.add(e));
        // A new CarApp installs its crash handler over the recording one, and the handler called
        // below goes through it.
        new CarApp().attachBaseContext(app);
        IllegalStateException crash = new IllegalStateException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, earlier.get(0));
        // The crash is written to last_car_crash.txt in the files dir: first the thread name, the
        // simple class name and the message, then a stack trace that includes this test class.
        String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "last_car_crash.txt").toPath()), "UTF-8");
        assertTrue(log, log.startsWith("Uncaught[" + Thread.currentThread().getName() + "]: IllegalStateException: boom\n"));
        assertTrue(log.contains("AdhanAlarmsTest"));
    }

    @Test
    public void activityContentViewGetsSystemBarPaddingOnApi35() {
        CarLauncherActivity activity = Robolectric.buildActivity(CarLauncherActivity.class).setup().get();
        View content = activity.findViewById(android.R.id.content);
        content.dispatchApplyWindowInsets(new WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 24, 0, 48)).build());
        assertEquals(24, content.getPaddingTop());
        assertEquals(48, content.getPaddingBottom());
    }

    @Test
    public void adhanOnArmsOneAlarmPerAdhanPrayerAtItsNextTime() {
        // Local noon at the stored place: each prayer's alarm must match today's time if still
        // ahead, else tomorrow's.
        ZoneId zone = placeAtLocalHour(12);
        PrayerHelpers.scheduleAdhanAlarms(app, new AppPreferences(app));

        assertEquals(5, alarms().size());
        for (Prayer prayer : Prayer.companion.getAllPrayers()) {
            assertEquals(prayer.name(), nextTime(prayer, zone), alarmFor(prayer));
        }
    }

    @Test
    public void prayersAlreadyPassedMoveToTomorrowAndThoseAheadStayToday() {
        // At 23:00 local, Fajr and even Isha are behind, so both land tomorrow; at 01:00 below,
        // both stay today.
        ZoneId late = placeAtLocalHour(23);
        PrayerHelpers.scheduleAdhanAlarms(app, new AppPreferences(app));
        LocalDate tomorrow = LocalDate.now(late).plusDays(1);
        assertEquals(LocalDateTime.of(tomorrow, timesOn(tomorrow, late).fajr).atZone(late).toInstant().toEpochMilli(), alarmFor(Prayer.FAJR));
        assertEquals(tomorrow, Instant.ofEpochMilli(alarmFor(Prayer.ISHA)).atZone(late).toLocalDate());

        ZoneId early = placeAtLocalHour(1);
        PrayerHelpers.scheduleAdhanAlarms(app, new AppPreferences(app));
        assertEquals(LocalDate.now(early), Instant.ofEpochMilli(alarmFor(Prayer.FAJR)).atZone(early).toLocalDate());
        assertEquals(LocalDate.now(early), Instant.ofEpochMilli(alarmFor(Prayer.ISHA)).atZone(early).toLocalDate());
    }

    @Test
    public void adhanOffCancelsTheAlarms() {
        PrayerHelpers.scheduleAdhanAlarms(app, new AppPreferences(app));
        assertEquals(5, alarms().size());
        // Alerts were on with the key absent; storing false and rescheduling must cancel the
        // alarms already armed.
        prefs.edit().putBoolean("adhan_alert", false).commit();
        PrayerHelpers.scheduleAdhanAlarms(app, new AppPreferences(app));
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void aBadStoredZoneFallsBackToTheDeviceZone() {
        // Only an unparsable zone id is stored; alarms are still armed, and Dhuhr is timed in the
        // device zone.
        prefs.edit().putString("tz_id", "Not/AZone").commit();
        PrayerHelpers.scheduleAdhanAlarms(app, new AppPreferences(app));
        assertEquals(5, alarms().size());
        assertEquals(nextTime(Prayer.DHUHR, ZoneId.systemDefault()), alarmFor(Prayer.DHUHR));
    }

    @Test
    public void alarmReceiverPlaysBroadcastsToThisPackageAndRearms() {
        prefs.edit().putBoolean("adhan_alert", true).commit();
        // The receiver plays the adhan, sends the trigger broadcast limited to this package with
        // the prayer name, and arms all five alarms again.
        new CarAdhanAlarmReceiver().onReceive(app, new Intent().putExtra("extra_prayer_name", "ASR"));

        assertTrue(AdhanAudioService.player.isPlaying());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent banner = sent.get(sent.size() - 1);
        assertEquals(CarAdhanAlarmReceiver.ACTION_ADHAN_TRIGGERED, banner.getAction());
        assertEquals(app.getPackageName(), banner.getPackage());
        assertEquals("ASR", banner.getStringExtra("extra_prayer_name"));
        assertEquals(5, alarms().size());

        // Without a prayer extra, the broadcast names DHUHR.
        new CarAdhanAlarmReceiver().onReceive(app, new Intent());
        sent = shadowOf(app).getBroadcastIntents();
        assertEquals("DHUHR", sent.get(sent.size() - 1).getStringExtra("extra_prayer_name"));
    }

    @Test
    public void alarmReceiverWithAdhanOffDoesNothing() {
        prefs.edit().putBoolean("adhan_alert", false).commit();
        int before = shadowOf(app).getBroadcastIntents().size();
        new CarAdhanAlarmReceiver().onReceive(app, new Intent().putExtra("extra_prayer_name", "ASR"));
        assertNull(AdhanAudioService.player);
        assertEquals(before, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void bootRearmsAlarmsFromStoredSettings() {
        ZoneId zone = placeAtLocalHour(12);
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancelAll();
        // The alarms armed at process start are gone, so the five counted below come from the boot
        // receiver reading the stored settings.
        assertTrue(alarms().isEmpty());
        new CarBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(5, alarms().size());
        assertEquals(nextTime(Prayer.ASR, zone), alarmFor(Prayer.ASR));
    }
}
