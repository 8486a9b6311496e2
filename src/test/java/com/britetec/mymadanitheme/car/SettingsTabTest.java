/*
 * Robolectric tests that open the launcher's settings tab, click its buttons by their visible
 * text, and check both the stored preference and the effect on the activity: palette, clock,
 * alarms, prayer times, city, audio and home-screen card. setUp seeds a London location with the
 * MOONSIGHTING method and gives the default alarm ringtone a playable duration before building the
 * activity. The helpers then locate a view by its exact text, click it or the row around it, read
 * an alarm's trigger time by prayer name, and list the city buttons.
 */
package com.britetec.mymadanitheme.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.assets.AdhanAudioService;
import app.assets.SpiritualTab;
import app.assets.Tab;
import app.assets.ThemeMode;
import app.assets.ThemePalettes;
import app.islamic.model.CalculationMethod;
import app.islamic.model.Madhab;
import app.islamic.model.PrayerCalculator;
import app.ui.helpers.PrayerHelpers;

import java.time.Duration;
import java.time.LocalDateTime;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The settings tab and the random theme: each settings button stores its value and takes effect. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {
    private Application app;
    private SharedPreferences prefs;
    private CarLauncherActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("madani_car_prefs", Context.MODE_PRIVATE);
        prefs.edit().putString("city_name", "London").putLong("lat_bits", Double.doubleToRawLongBits(51.5074))
                .putLong("lon_bits", Double.doubleToRawLongBits(-0.1278)).putString("tz_id", "Europe/London")
                .putString("calc_method", "MOONSIGHTING").commit();
        // Registering 60 s of media for the default alarm sound lets the shadow media player
        // prepare and play it when Test Adhan is clicked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        activity = Robolectric.buildActivity(CarLauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Rail item 5 is the settings tab.
        activity.railItems.get(5).performClick();
    }

    @After
    public void tearDown() {
        // The audio service's player is reached statically, so it is stopped after each test to
        // keep it from carrying into the next one.
        AdhanAudioService.stop();
    }

    private static TextView find(View view, String text) {
        // Depth-first, pre-order search on exact text. It returns the first match and null when no
        // view matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the button with this text; a theme's label sits in the row that takes the click. */
    private void click(String text) {
        TextView view = find(activity.settingsPanel, text);
        if (view == null) throw new AssertionError("no button " + text);
        if (view.hasOnClickListeners()) view.performClick(); else ((View) view.getParent()).performClick();
    }

    private long alarmAt(String prayer) {
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Alarms are matched by the prayer-name extra in their saved pending intent. The first
            // match's trigger time is returned, and -1 when none matches.
            if (prayer.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("extra_prayer_name"))) return alarm.getTriggerAtMs();
        }
        return -1;
    }

    private List<String> cityButtons() {
        List<String> names = new ArrayList<>();
        // Starts at child 1, skipping the container's first child, which is not a city button.
        for (int i = 1; i < activity.settingsPanel.cityListContainer.getChildCount(); i++) {
            names.add(((TextView) activity.settingsPanel.cityListContainer.getChildAt(i)).getText().toString());
        }
        return names;
    }

    @Test
    public void languageQuranThemeRandomThemeAndBorderOpacity() {
        // Switching to Urdu relabels the rail and offers the Urdu Quran source. The test switches
        // back to English so that the later clicks find English labels.
        click("اردو");
        assertEquals("URDU", prefs.getString("lang", ""));
        assertEquals("ترتیب", activity.railItems.get(5).getText().toString());
        assertTrue(find(activity.settingsPanel, "کنز العرفان") != null);
        click("کنز العرفان");
        assertEquals("KANZUL_IRFAN", prefs.getString("quran_src", ""));
        click("English");

        click("Fajr Sapphire");
        assertEquals(ThemeMode.FAJR_SAPPHIRE, activity.prefs.getThemeMode());
        // The expected palette is resolved from the chosen theme and the period of the current
        // time in the activity's zone. The settings panel holds the same palette.
        assertEquals(ThemePalettes.resolvePalette(ThemeMode.FAJR_SAPPHIRE, activity.currentPeriod(LocalTime.now(activity.zone())), 0), activity.palette);
        assertEquals(activity.palette, activity.settingsPanel.palette);

        click("🎲 Random Theme: OFF");
        assertTrue(prefs.getBoolean("random_theme_enabled", false));
        assertTrue(find(activity.settingsPanel, "🎲 Random Theme: ON") != null);
        // The 1h button stores the interval in minutes, 60.
        click("1h");
        assertEquals(60, prefs.getInt("random_theme_interval_min", 0));

        // 50% is stored, applied to the live palette and echoed in the section heading.
        click("50%");
        assertEquals(50, prefs.getInt("card_border_opacity", 0));
        assertEquals(50, activity.palette.borderOpacity);
        assertEquals("CARD BORDER OPACITY (50%)", find(activity.settingsPanel, "CARD BORDER OPACITY (50%)").getText().toString());
    }

    @Test
    public void headUnitSwitchesAreStoredAndTakeEffect() {
        // The home clock shows the 24-hour format once that tab is opened again.
        click("24h: OFF");
        assertTrue(prefs.getBoolean("use_24h", false));
        activity.railItems.get(0).performClick();
        assertEquals(PrayerHelpers.formatTime(LocalTime.now(ZoneId.of("Europe/London")), true), activity.clockText.getText().toString());
        activity.railItems.get(5).performClick();

        click("Auto GPS: ON");
        assertFalse(prefs.getBoolean("auto_gps", true));
        // Turning the adhan alert off clears every scheduled alarm, and turning it back on
        // reschedules all five.
        click("Adhan Duck: ON");
        assertFalse(prefs.getBoolean("adhan_alert", true));
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        click("Adhan Duck: OFF");
        assertEquals(5, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        click("Safar Boot: ON");
        assertFalse(prefs.getBoolean("dua_safar_start", true));
        click("Tasbih Click: ON");
        assertFalse(prefs.getBoolean("tasbih_beep", true));
        assertTrue(find(activity.settingsPanel, "Tasbih Click: OFF") != null);
    }

    @Test
    public void madhabAndMethodMoveTheTimesAndTheAlarms() {
        LocalTime hanafiAsr = activity.times.asr;
        // The Asr captured before switching to Standard is later than the new Asr.
        click("Standard");
        assertSame(Madhab.STANDARD, activity.prefs.getAsrMadhab());
        assertTrue(activity.times.asr.isBefore(hanafiAsr));
        ZoneId zone = ZoneId.of("Europe/London");
        LocalDateTime asr = LocalDateTime.of(activity.times.date, activity.times.asr);
        // If today's Asr has already passed in London, the alarm is expected at tomorrow's Asr
        // recomputed with the same parameters. The alarm is always set for a future time.
        if (!asr.isAfter(LocalDateTime.now(zone))) {
            asr = LocalDateTime.of(activity.times.date.plusDays(1), PrayerCalculator.computePrayerTimes(activity.times.date.plusDays(1), 51.5074, -0.1278,
                    zone, activity.prefs.getCalculationParams(), activity.hijri.month == 9).asr);
        }
        assertEquals(asr.atZone(zone).toInstant().toEpochMilli(), alarmAt("ASR"));

        LocalTime fajr = activity.times.fajr;
        // Relative to the seeded MOONSIGHTING method, ISNA puts Fajr later, and the times match a
        // fresh computation.
        click("ISNA");
        assertSame(CalculationMethod.ISNA, activity.prefs.getCalcMethod());
        assertTrue(activity.times.fajr.isAfter(fajr));
        assertEquals(PrayerCalculator.computePrayerTimes(activity.times.date, 51.5074, -0.1278, ZoneId.of("Europe/London"),
                activity.prefs.getCalculationParams(), activity.hijri.month == 9), activity.times);
    }

    @Test
    public void citySearchAndChoiceTurnGpsOffAndOverwriteTheMethod() {
        // The search matches on country too: "pak" lists Karachi and Lahore but not Dubai. An
        // empty search lists the current city first, then Makkah.
        activity.settingsPanel.searchField.setText("pak");
        List<String> pakistan = cityButtons();
        assertTrue(pakistan.contains("Karachi"));
        assertTrue(pakistan.contains("Lahore"));
        assertFalse(pakistan.contains("Dubai"));
        activity.settingsPanel.searchField.setText("");
        assertEquals("London", cityButtons().get(0));
        assertEquals("Makkah", cityButtons().get(1));

        // "kara" matches inside names, giving Ankara before Karachi. Choosing Karachi turns auto
        // GPS off and stores the city's zone and the KARACHI method, replacing the seeded one.
        activity.settingsPanel.searchField.setText("kara");
        assertEquals(List.of("Ankara", "Karachi"), cityButtons());
        find(activity.settingsPanel.cityListContainer, "Karachi").performClick();
        assertFalse(prefs.getBoolean("auto_gps", true));
        assertEquals("Karachi", prefs.getString("city_name", ""));
        assertEquals("Asia/Karachi", prefs.getString("tz_id", ""));
        assertEquals("KARACHI", prefs.getString("calc_method", ""));
        assertEquals(24.8607, activity.prefs.getLatitude(), 0.01);
        assertEquals(ZoneId.of("Asia/Karachi"), activity.zone());
        assertEquals(PrayerCalculator.computePrayerTimes(activity.times.date, activity.prefs.getLatitude(), activity.prefs.getLongitude(),
                ZoneId.of("Asia/Karachi"), activity.prefs.getCalculationParams(), activity.hijri.month == 9), activity.times);
        activity.railItems.get(0).performClick();
        assertTrue(activity.cityText.getText().toString().contains("Karachi • City"));
    }

    @Test
    public void defaultHomeTestAdhanAndDuaSafarButtons() {
        // The default-home button starts the system home-settings screen.
        click("Set as Default Car Home");
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        click("Test Adhan");
        // Idling lets the adhan service start playback, and the banner then shows on the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdhanAudioService.player.isPlaying());
        assertEquals(View.VISIBLE, activity.banner.getVisibility());

        // The card is moved to the Ayah tab first, so the switch back to Safar can be seen.
        activity.spiritualTab = SpiritualTab.AYAH;
        click("Dua-e-Safar");
        assertEquals(Tab.HOME, activity.currentTab);
        assertSame(SpiritualTab.SAFAR, activity.spiritualTab);
    }

    @Test
    public void storedRandomIntervalIsClamped() {
        // The last change was 1441 minutes ago, one past a day. With the stored 5000 the theme
        // changes only if the interval is held to at most that.
        prefs.edit().putBoolean("random_theme_enabled", true).putInt("random_theme_interval_min", 5000)
                .putLong("theme_changed_at_ms", System.currentTimeMillis() - Duration.ofMinutes(1441).toMillis()).commit();
        ThemeMode before = activity.prefs.getThemeMode();
        activity.maybeRandomTheme();
        assertNotEquals(before, activity.prefs.getThemeMode());
    }
}
