/*
 * Robolectric tests of CarLauncherActivity as the host launches it, with London as the place and
 * zone and MAKKAH_MIDNIGHT as the stored theme. start builds the activity through setup, keeps the
 * controller for a later pause and resume, and drains the main looper. Tests then drive rail
 * items, home cards, toggles, broadcasts and the static onOptionClicked entry point, and read
 * panels, preferences and shadow services back. The rail indices used are 0 home, 1 Qibla, 2
 * Hijri, 3 apps, 4 night mode and 5 settings.
 */
package com.britetec.mymadanitheme.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.assets.AdhanAudioService;
import app.assets.Tab;
import app.assets.ThemeMode;
import app.assets.ThemePalettes;
import app.ui.helpers.PrayerHelpers;

import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The launcher activity as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private Application app;
    private SharedPreferences prefs;
    private ActivityController<CarLauncherActivity> controller;
    private CarLauncherActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("madani_car_prefs", Context.MODE_PRIVATE);
        prefs.edit().putString("city_name", "London").putLong("lat_bits", Double.doubleToRawLongBits(51.5074))
                .putLong("lon_bits", Double.doubleToRawLongBits(-0.1278)).putString("tz_id", "Europe/London")
                .putString("theme_mode", "MAKKAH_MIDNIGHT").commit();
        // Registers the default alarm sound with the shadow player so AdhanAudioService.play can
        // prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    @After
    public void tearDown() {
        // Stops the static adhan player so playback does not carry into the next test.
        AdhanAudioService.stop();
    }

    private void start() {
        controller = Robolectric.buildActivity(CarLauncherActivity.class).setup();
        activity = controller.get();
        // Drains work posted to the main looper during startup before any check reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects each TextView's text depth first, parent before children, so one contains check can
     * search a whole panel.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * The panel on screen is the content container's first child.
     */
    private View shownPanel() {
        return activity.content.getChildAt(0);
    }

    /**
     * Adds a component whose filter has the action, CATEGORY_DEFAULT and an optional extra
     * category; implicit activity starts only match filters that include CATEGORY_DEFAULT.
     */
    private void installActivity(String pkg, String action, String category) {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (category != null) filter.addCategory(category);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void homeShowsTimesDatesMoonQiblaCardsAndTicksEverySecond() {
        start();
        String all = String.join("|", texts(activity.homePanel));
        ZoneId zone = ZoneId.of("Europe/London");
        for (String label : new String[]{"Prayer Times", "Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha", "Ishraq & Chasht",
                "Dahwa-e-Kubra", "Makrooh Time (Fajr)", "Makrooh Time (Asr)", "Suhoor", "Iftar", "Ihtiyat", "Next: ",
                "London • GPS Live", "Adhan ON", "Quick Drive Shortcuts", "Ayah", "Car Tasbih", " AH"}) {
            assertTrue(label + " in " + all, all.contains(label));
        }
        // The Fajr row pads with three spaces, and Suhoor is shown three minutes before Fajr.
        assertTrue(all.contains("Fajr   " + PrayerHelpers.formatTime(activity.times.fajr, false)));
        assertTrue(all.contains("Suhoor: " + PrayerHelpers.formatTime(activity.times.fajr.minusMinutes(3), false)));
        assertTrue(activity.qiblaCardText.getText().toString().contains("119° ESE"));
        // The analog clock holds the very same times object.
        assertSame(activity.times, activity.analogClock.schedule);
        // Crescent progress is (day - 1) / monthLength: day 1 gives 0, and day 15 of a 30-day
        // month gives 14/30, about 0.467.
        assertEquals((activity.hijri.day - 1) / (float) activity.hijri.monthLength, activity.crescent.progress, 1e-6);

        // Blanking the clock and advancing one second shows that a tick rewrites it with London's
        // current time and the countdown in hh:mm:ss form.
        activity.clockText.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(PrayerHelpers.formatTime(LocalTime.now(zone), false), activity.clockText.getText().toString());
        assertTrue(activity.nextPrayerText.getText().toString().matches("Next: \\w+ .* • \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void railItemsAndHomeCardsOpenTheirPanelsWithCurrentLabelsAndPalette() {
        start();
        activity.railItems.get(1).performClick();
        assertSame(activity.qiblaPanel, shownPanel());
        activity.railItems.get(2).performClick();
        assertSame(activity.hijriPanel, shownPanel());
        activity.railItems.get(3).performClick();
        assertSame(activity.appsPanel, shownPanel());
        activity.railItems.get(5).performClick();
        assertSame(activity.settingsPanel, shownPanel());
        // Settings opens with the activity's current palette.
        assertEquals(activity.palette, activity.settingsPanel.palette);
        activity.railItems.get(0).performClick();
        assertSame(activity.homePanel, shownPanel());

        // The Qibla card, the Hijri date text and the crescent's parent each open their tab; the
        // rail returns home between taps.
        activity.qiblaCardText.performClick();
        assertEquals(Tab.QIBLA, activity.currentTab);
        activity.railItems.get(0).performClick();
        activity.hijriText.performClick();
        assertEquals(Tab.HIJRI, activity.currentTab);
        activity.railItems.get(0).performClick();
        ((View) activity.crescent.getParent()).performClick();
        assertEquals(Tab.HIJRI, activity.currentTab);

        // Language and theme are changed only in preferences, and switching panels is enough for
        // the Urdu rail labels and the night-red Qibla theme to appear.
        prefs.edit().putString("lang", "URDU").putString("theme_mode", "NIGHT_RED").commit();
        activity.railItems.get(1).performClick();
        assertEquals("قبلہ", activity.railItems.get(1).getText().toString());
        assertTrue(activity.qiblaPanel.theme.isNightRed);
        assertEquals("شہر تبدیل کریں • مکہ مکرمہ ▾", activity.qiblaPanel.destinationButton.getText().toString());
    }

    @Test
    public void nightModeShowsClockNextPrayerAndHintAndAnyTapReturns() {
        start();
        // Night mode shows London's current time, the next prayer and the hint, and a tap anywhere
        // on it hides it.
        activity.railItems.get(4).performClick();
        assertEquals(View.VISIBLE, activity.nightView.getVisibility());
        assertEquals(PrayerHelpers.formatTime(LocalTime.now(ZoneId.of("Europe/London")), false), activity.nightClock.getText().toString());
        assertTrue(activity.nightNext.getText().toString().startsWith("Next: "));
        assertEquals("Highway Night Mode • Tap anywhere to return", activity.nightHint.getText().toString());
        activity.nightView.performClick();
        assertEquals(View.GONE, activity.nightView.getVisibility());
    }

    @Test
    public void adhanBroadcastShowsTheBannerWhichDismissesAndHidesItself() {
        start();
        // Playback starts first so the dismiss tap can be seen stopping the player; the
        // package-limited broadcast arrives only once the looper is drained.
        AdhanAudioService.play(app);
        app.sendBroadcast(new Intent(CarAdhanAlarmReceiver.ACTION_ADHAN_TRIGGERED).setPackage(app.getPackageName()).putExtra("extra_prayer_name", "MAGHRIB"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.banner.getVisibility());
        assertEquals("Adhan Time", activity.bannerTitle.getText().toString());
        // The prayer extra MAGHRIB is shown as Maghrib.
        assertEquals("Maghrib", activity.bannerPrayer.getText().toString());

        activity.bannerDismiss.performClick();
        assertEquals(View.GONE, activity.banner.getVisibility());
        assertNull(AdhanAudioService.player);

        // Without a prayer extra the banner shows Dhuhr, and three minutes later it has hidden
        // itself.
        app.sendBroadcast(new Intent(CarAdhanAlarmReceiver.ACTION_ADHAN_TRIGGERED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dhuhr", activity.bannerPrayer.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(View.GONE, activity.banner.getVisibility());
    }

    @Test
    public void themeTogglesSwitchEveryPanelsPalette() {
        start();
        // The stored MAKKAH_MIDNIGHT palette is dark; the theme toggle switches to the light
        // ANDALUSIAN_IVORY, and panels opened later take the new palette.
        assertFalse(activity.palette.isLight);
        activity.themeToggle.performClick();
        assertEquals(ThemeMode.ANDALUSIAN_IVORY, activity.prefs.getThemeMode());
        assertTrue(activity.palette.isLight);
        activity.railItems.get(3).performClick();
        assertEquals(activity.palette, activity.appsPanel.palette);

        activity.nightRedToggle.performClick();
        assertTrue(activity.palette.isNightRed);
        activity.railItems.get(1).performClick();
        assertTrue(activity.qiblaPanel.theme.isNightRed);
        // Turning night red off again falls back to AUTO_SOLAR, whose palette depends on the
        // period of the current time in the activity's zone.
        activity.nightRedToggle.performClick();
        assertEquals(ThemeMode.AUTO_SOLAR, activity.prefs.getThemeMode());
        assertEquals(ThemePalettes.resolvePalette(ThemeMode.AUTO_SOLAR, activity.currentPeriod(LocalTime.now(activity.zone())), 0), activity.palette);
    }

    @Test
    public void randomThemeChangesOnWakeOnlyAfterTheInterval() {
        long now = System.currentTimeMillis();
        // Random themes every 30 minutes, last changed 10 minutes ago: too soon, so starting keeps
        // MAKKAH_MIDNIGHT.
        prefs.edit().putBoolean("random_theme_enabled", true).putInt("random_theme_interval_min", 30)
                .putLong("theme_changed_at_ms", now - Duration.ofMinutes(10).toMillis()).commit();
        start();
        assertEquals(ThemeMode.MAKKAH_MIDNIGHT, activity.prefs.getThemeMode());

        // At 31 minutes the interval has passed, so pause then resume picks another theme and
        // applies its palette.
        prefs.edit().putLong("theme_changed_at_ms", now - Duration.ofMinutes(31).toMillis()).commit();
        controller.pause().resume();
        assertNotEquals(ThemeMode.MAKKAH_MIDNIGHT, activity.prefs.getThemeMode());
        assertEquals(ThemePalettes.resolvePalette(activity.prefs.getThemeMode(), activity.currentPeriod(LocalTime.now(activity.zone())), 0), activity.palette);
    }

    @Test
    public void quickActionsOpenAppsRefreshAndStopAndIgnoreMissingApps() {
        start();
        shadowOf(app).clearNextStartedActivities();
        // With no maps or music app installed, these taps start nothing and must not throw.
        CarLauncherActivity.onOptionClicked("nav", activity, activity.homePanel);
        CarLauncherActivity.onOptionClicked("media", activity, activity.homePanel);
        assertNull(shadowOf(app).getNextStartedActivity());

        installActivity("com.example.maps", Intent.ACTION_MAIN, Intent.CATEGORY_APP_MAPS);
        installActivity("com.example.music", Intent.ACTION_MAIN, Intent.CATEGORY_APP_MUSIC);
        installActivity("com.example.settings", Settings.ACTION_SETTINGS, null);
        CarLauncherActivity.onOptionClicked("nav", activity, activity.homePanel);
        // Nav and media start an intent whose selector carries the maps or music category;
        // settings starts Settings.ACTION_SETTINGS.
        assertTrue(shadowOf(app).getNextStartedActivity().getSelector().hasCategory(Intent.CATEGORY_APP_MAPS));
        CarLauncherActivity.onOptionClicked("media", activity, activity.homePanel);
        assertTrue(shadowOf(app).getNextStartedActivity().getSelector().hasCategory(Intent.CATEGORY_APP_MUSIC));
        CarLauncherActivity.onOptionClicked("settings", activity, activity.homePanel);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancelAll();
        // The times action arms all five adhan alarms again after cancelAll.
        CarLauncherActivity.onOptionClicked("times", activity, activity.homePanel);
        assertEquals(5, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());

        activity.tracker.stop();
        // gps restarts the stopped tracker, and stop ends adhan playback.
        CarLauncherActivity.onOptionClicked("gps", activity, activity.homePanel);
        assertTrue(activity.tracker.running);

        AdhanAudioService.play(app);
        CarLauncherActivity.onOptionClicked("stop", activity, activity.homePanel);
        assertNull(AdhanAudioService.player);
    }
}
