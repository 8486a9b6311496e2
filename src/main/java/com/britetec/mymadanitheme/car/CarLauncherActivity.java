/*
 * The launcher itself: a rail of tabs beside one panel at a time (home dashboard, Qibla, Hijri,
 * apps, settings), a dim night view and the adhan banner above them. It creates the panels, the
 * CompassTracker, the ClockTicker and the PrayerBannerReceiver, and the Launcher* listener classes
 * call back into its static members. refreshAll reads the labels, prayer times and palette from
 * the stored settings and redraws the open panel, so every change of a setting goes through it.
 */
package com.britetec.mymadanitheme.car;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.assets.AdhanAudioService;
import app.assets.AnalogClockView;
import app.assets.AppClickListener;
import app.assets.AppEntryComparator;
import app.assets.AppIconTask;
import app.assets.AppLauncher;
import app.assets.AppListView;
import app.assets.AppPreferences;
import app.assets.AssetCache;
import app.assets.CarAppEntry;
import app.assets.CarPalette;
import app.assets.CarStrings;
import app.assets.CarTelemetry;
import app.assets.CitySettingsView;
import app.assets.ClockTicker;
import app.assets.CompassTracker;
import app.assets.CompassView;
import app.assets.CompassPanel;
import app.assets.CrescentView;
import app.assets.EventFormatter;
import app.assets.HeaderClickListener;
import app.assets.LauncherClickListener;
import app.assets.LauncherDelegateClick;
import app.assets.LauncherFunction;
import app.assets.LauncherSupplier;
import app.assets.LauncherTask;
import app.assets.PackageFlags;
import app.assets.PrayerBannerReceiver;
import app.assets.PriorityComparator;
import app.assets.SpiritualTab;
import app.assets.Tab;
import app.assets.ThemeMode;
import app.assets.ThemePalettes;
import app.assets.DateNavView;
import app.islamic.model.AllahName;
import app.islamic.model.CompassDestination;
import app.islamic.model.ContentType;
import app.islamic.model.DailyInspiration;
import app.islamic.model.DailyPrayerTimes;
import app.islamic.model.HijriCalendarDayCell;
import app.islamic.model.HijriDateInfo;
import app.islamic.model.Prayer;
import app.islamic.model.PrayerCalculator;
import app.islamic.model.PrayerTime;
import app.islamic.model.QiblaInfo;
import app.islamic.model.QuranAyahEntry;
import app.islamic.model.TasbihPreset;
import app.islamic.model.UpcomingIslamicEvent;
import app.settings.Language;
import app.settings.QuranSource;
import app.ui.helpers.LayoutFactory;
import app.ui.helpers.PrayerHelpers;


import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CarLauncherActivity extends Activity {
    /**
     * Main-thread handler that carries the clock ticker, the startup tasks and the banner
     * auto-hide. onDestroy clears everything still queued on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public AppPreferences prefs;
    public AppLauncher appLauncher;
    public CarStrings strings;
    public CarPalette palette;
    /**
     * Today's times for the stored place, replaced by computeTimes. tickEverySecond compares
     * times.date with the clock to notice a new day.
     */
    public DailyPrayerTimes times;
    /**
     * Today's Hijri date with the stored offset. Its month sets the Ramadan flag for the times,
     * and its day drives the crescent.
     */
    public HijriDateInfo hijri;
    /**
     * The open panel, HOME at start. refreshAll draws whichever tab it names; showTab is the only
     * member here that changes it.
     */
    public Tab currentTab = Tab.HOME;
    /**
     * Launchable apps in sorted order. The list stays empty until loadApps runs after the first
     * frame, so the first home render has no quick tiles.
     */
    public List<CarAppEntry> apps = new ArrayList<>();
    /**
     * Latest heading and speed. onReadingChanged replaces it and hands the same object to the
     * Qibla panel, so both show one reading.
     */
    public CarTelemetry reading = new CarTelemetry();

    public FrameLayout rootFrame;
    public LinearLayout rail;
    /**
     * The six rail entries in click order. Their index is what onLayoutRailClick dispatches on and
     * what refreshAll's highlight test compares.
     */
    public final List<TextView> railItems = new ArrayList<>();
    public TextView themeToggle;
    public TextView nightRedToggle;
    /**
     * Holds one panel at a time; refreshAll empties it before adding the current panel.
     */
    public FrameLayout content;
    public ScrollView homePanel;
    public CompassPanel qiblaPanel;
    public DateNavView hijriPanel;
    public AppListView appsPanel;
    public CitySettingsView settingsPanel;
    public CompassTracker tracker;
    public ClockTicker ticker;
    public PrayerBannerReceiver bannerReceiver;

    // Home dashboard views, rebuilt by renderHome.
    public TextView clockText;
    public TextView dateText;
    public TextView hijriText;
    public LinearLayout prayerCard;
    public TextView nextPrayerText;
    public CrescentView crescent;
    public TextView moonText;
    public TextView qiblaCardText;
    public TextView cityText;
    public TextView adhanText;
    public FrameLayout cockpit;
    public AnalogClockView analogClock;
    public TextView cockpitText;
    public CompassView cockpitNeedle;
    /**
     * Which cockpit view shows: 0 is the analog clock, 1 the heading and speed text, 2 the
     * destination needle. It is kept across rebuilds of the home panel.
     */
    public int cockpitIndex;
    public LinearLayout spiritualTabs;
    public TextView spiritualText;
    public TextView tasbihButton;
    /**
     * The chosen home card tab survives re-renders; startAfterCreate may switch it to SAFAR.
     */
    public SpiritualTab spiritualTab = SpiritualTab.AYAH;
    /**
     * Wraps to 1 after reaching the day's preset target; see tasbihTap.
     */
    public int tasbihCount;

    public LinearLayout nightView;
    public TextView nightClock;
    public TextView nightNext;
    public TextView nightHint;
    public LinearLayout banner;
    public TextView bannerTitle;
    public TextView bannerPrayer;
    public TextView bannerDismiss;
    /**
     * showAdhanBanner posts this with a two-minute delay; removing it from the handler cancels a
     * pending auto-hide.
     */
    public final LauncherTask hideBannerTask = new LauncherTask(this, 2);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prefs must exist first, because the tracker, the panels and refreshAll all read it.
        prefs = new AppPreferences(this);
        appLauncher = new AppLauncher(this);
        ticker = new ClockTicker(this);
        bannerReceiver = new PrayerBannerReceiver(this);
        LauncherFunction readingOutput = new LauncherFunction(this, 1);
        // The same output object fills both callback slots of the tracker.
        tracker = new CompassTracker(this, prefs, readingOutput, readingOutput);
        qiblaPanel = new CompassPanel(this, prefs, new LauncherFunction(this, 0));
        hijriPanel = new DateNavView(this, prefs, new LauncherSupplier(this, 2));
        appsPanel = new AppListView(this, appLauncher);
        settingsPanel = new CitySettingsView(this, prefs, appLauncher, new LauncherSupplier(this, 9), new LauncherSupplier(this, 4), new LauncherSupplier(this, 9));
        // The home panel is a bare ScrollView that renderHome empties and refills on each draw.
        homePanel = new ScrollView(this);

        rootFrame = new FrameLayout(this);
        LinearLayout main = LayoutFactory.createLinearLayout(this, LinearLayout.HORIZONTAL, Gravity.TOP);
        rail = LayoutFactory.createLinearLayout(this, LinearLayout.VERTICAL, Gravity.CENTER_HORIZONTAL);
        rail.setPadding(dp(6), dp(8), dp(6), dp(8));
        // Six items, one per entry of the labels array in refreshAll, which indexes that array by
        // item position. The two counts must stay equal.
        for (int i = 0; i < 6; i++) {
            TextView item = new TextView(this);
            item.setGravity(Gravity.CENTER);
            item.setPadding(dp(4), dp(12), dp(4), dp(12));
            item.setOnClickListener(new AppClickListener(this, item, 2));
            railItems.add(item);
            rail.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // The toggles are added after the loop, so they sit below the six items and are not in
        // railItems.
        themeToggle = railToggle("☀/☾", new LauncherClickListener(this, 5));
        nightRedToggle = railToggle("●", new LauncherClickListener(this, 6));
        // The rail is fixed at 84dp; the content frame takes the rest through zero width and
        // weight 1.
        main.addView(rail, new LinearLayout.LayoutParams(dp(84), LinearLayout.LayoutParams.MATCH_PARENT));
        content = new FrameLayout(this);
        main.addView(content, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        rootFrame.addView(main, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Added to rootFrame after main, so when visible it draws over the rail and content. It
        // starts hidden.
        nightView = LayoutFactory.createLinearLayout(this, LinearLayout.VERTICAL, Gravity.CENTER);
        nightView.setBackgroundColor(Color.argb(240, 0, 0, 0));
        nightView.setVisibility(View.GONE);
        nightView.setOnClickListener(new LauncherClickListener(this, 10));
        nightClock = addText(nightView, 72f, true);
        nightNext = addText(nightView, 24f, false);
        nightHint = addText(nightView, 14f, false);
        rootFrame.addView(nightView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The banner is rootFrame's last child, so it draws above the night view too. It starts
        // hidden and sits top-centre, 12dp down.
        banner = LayoutFactory.createLinearLayout(this, LinearLayout.HORIZONTAL, Gravity.CENTER_VERTICAL);
        banner.setPadding(dp(18), dp(10), dp(18), dp(10));
        banner.setVisibility(View.GONE);
        banner.setOnClickListener(new HeaderClickListener(banner, 1));
        bannerTitle = addText(banner, 18f, true);
        bannerPrayer = addText(banner, 26f, true);
        bannerPrayer.setPadding(dp(16), 0, dp(16), 0);
        bannerDismiss = addText(banner, 16f, true);
        bannerDismiss.setPadding(dp(14), dp(6), dp(14), dp(6));
        bannerDismiss.setOnClickListener(new LauncherDelegateClick(new LauncherSupplier(this, 8), 0));
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        bannerParams.topMargin = dp(12);
        rootFrame.addView(banner, bannerParams);
        setContentView(rootFrame);

        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it. Older versions use the plain overload.
        IntentFilter filter = new IntentFilter(CarAdhanAlarmReceiver.ACTION_ADHAN_TRIGGERED);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(bannerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(bannerReceiver, filter);
        }
        // Runs only once every view above exists, because refreshAll colours the rail, night view
        // and banner without null checks.
        refreshAll();
        // The rest of startup is posted rather than run here, so it happens after onCreate returns
        // and the first layout is queued.
        mainHandler.post(new LauncherTask(this, 4));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A random theme that fell due while the launcher was in the background is applied on
        // return.
        maybeRandomTheme();
        // Removing before posting keeps at most one ticker in the queue.
        mainHandler.removeCallbacks(ticker);
        mainHandler.post(ticker);
        tracker.start();
        mainHandler.post(new LauncherTask(this, 3));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ticker and the tracker stop while the activity is not in the foreground; onResume
        // starts both again.
        mainHandler.removeCallbacks(ticker);
        tracker.stop();
    }

    @Override
    protected void onDestroy() {
        // Balances the registerReceiver in onCreate. removeCallbacksAndMessages(null) then drops
        // every queued runnable, including a pending banner hide.
        unregisterReceiver(bannerReceiver);
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // ── State ─────────────────────────────────────────────────────

    /** The stored zone, or the city's, or the device's when the id is not a valid zone. */
    public final ZoneId zone() {
        // A stored "tz_id" overrides the city's zone. ZoneId.of throws for malformed or unknown
        // ids, so an id such as "Asia/Karachi" parses while "Mars/Base" falls back to the device
        // zone.
        try {
            return ZoneId.of(prefs.preferences.getString("tz_id", prefs.getCity().timeZoneId));
        } catch (RuntimeException e) {
            return ZoneId.systemDefault();
        }
    }

    public final void computeTimes() {
        // The Hijri date is computed first because computePrayerTimes receives whether its month
        // is 9, Ramadan.
        LocalDate today = LocalDate.now(zone());
        hijri = PrayerCalculator.toHijriDate(today, prefs.getHijriOffset());
        times = PrayerCalculator.computePrayerTimes(today, prefs.getLatitude(), prefs.getLongitude(), zone(), prefs.getCalculationParams(), hijri.month == 9);
    }

    /** The prayer period that the current time falls in, which Auto Solar picks its palette by. */
    public final PrayerTime currentPeriod(LocalTime now) {
        // Boundaries are tested in day order and the first not yet reached wins; before Fajr
        // counts as the previous night. For example, with Dhuhr 12:30 and Asr 16:00, 13:15 gives
        // DHUHR.
        if (now.isBefore(times.fajr)) return PrayerTime.ISHA_NIGHT;
        if (now.isBefore(times.sunrise)) return PrayerTime.FAJR_DAWN;
        if (now.isBefore(times.duha)) return PrayerTime.SUNRISE;
        if (now.isBefore(times.dhuhr)) return PrayerTime.DUHA;
        if (now.isBefore(times.asr)) return PrayerTime.DHUHR;
        if (now.isBefore(times.maghrib)) return PrayerTime.ASR;
        if (now.isBefore(times.isha)) return PrayerTime.MAGHRIB_DUSK;
        return PrayerTime.ISHA_NIGHT;
    }

    public final CarPalette resolvePalette() {
        // Depends only on the theme mode, the current period and the border opacity.
        // tickEverySecond compares it with palette via equals to catch a period change under Auto
        // Solar.
        return ThemePalettes.resolvePalette(prefs.getThemeMode(), currentPeriod(LocalTime.now(zone())), prefs.getCardBorderOpacity());
    }

    /** The first of today's six times still ahead, or tomorrow's Fajr after Isha. */
    public final Prayer nextPrayer(LocalTime now) {
        // All six values are tried, SUNRISE included, so between Fajr and sunrise the next is
        // SUNRISE. FAJR is returned once every time has passed.
        for (Prayer p : Prayer.values()) {
            if (times.timeFor(p).isAfter(now)) return p;
        }
        return Prayer.FAJR;
    }

    public final Duration untilNext(LocalDateTime now) {
        // The next time is placed on today's date. If that is not after now, which only happens
        // for Fajr after Isha, one day is added using today's Fajr time. At 22:00 with Fajr 04:30
        // this gives 6h30m.
        LocalDateTime at = LocalDateTime.of(now.toLocalDate(), times.timeFor(nextPrayer(now.toLocalTime())));
        return Duration.between(now, at.isAfter(now) ? at : at.plusDays(1));
    }

    /** Labels, times and palette from the stored settings, then the open panel drawn anew. */
    public final void refreshAll() {
        // Labels, then times, then palette: resolvePalette reads times through currentPeriod, so
        // times must be current first.
        strings = PrayerHelpers.getLabels(prefs.getLanguage());
        computeTimes();
        palette = resolvePalette();
        rootFrame.setBackgroundColor(palette.bgRoot);
        rail.setBackgroundColor(palette.bgRail);
        // The order follows the rail: index 4 is the night view and index 5 is settings.
        String[] labels = {strings.home, strings.qibla, strings.hijri, strings.navApps, strings.night, strings.setup};
        for (int i = 0; i < railItems.size(); i++) {
            TextView item = railItems.get(i);
            item.setText(labels[i]);
            // Rail index 4 opens the night view rather than a tab, so for SETTINGS the ordinal is
            // shifted by one. While the night view shows, only item 4 is marked.
            boolean selected = i == currentTab.ordinal() + (currentTab == Tab.SETTINGS ? 1 : 0) && nightView.getVisibility() != View.VISIBLE
                    || i == 4 && nightView.getVisibility() == View.VISIBLE;
            item.setTextColor(selected ? palette.accentGold : palette.textSecondary);
            item.setBackground(selected ? ThemePalettes.roundedBackground(palette.bgPill, palette.accentGold, dpf(14), 2) : null);
            PrayerHelpers.applyTextStyleWithDefaults(item, isUrdu(), 15f, 18f, true, 0);
        }
        themeToggle.setTextColor(palette.isLight ? palette.accentGold : palette.textSecondary);
        nightRedToggle.setTextColor(palette.isNightRed ? palette.danger : palette.textSecondary);
        // Night red gives a dark red backdrop and red clock; other palettes get near-black with
        // grey-blue text.
        nightView.setBackgroundColor(palette.isNightRed ? Color.argb(245, 20, 0, 0) : Color.argb(240, 0, 0, 0));
        nightClock.setTextColor(palette.isNightRed ? Color.parseColor("#FF5C5C") : Color.parseColor("#8B97AD"));
        // Copies the clock's colour, so it must follow the line that sets it.
        nightNext.setTextColor(nightClock.getCurrentTextColor());
        nightHint.setTextColor(Color.parseColor("#666666"));
        nightHint.setText(strings.nightModeHint);
        banner.setBackground(ThemePalettes.roundedBackground(palette.bgCard, palette.accentGold, dpf(18), 2));
        bannerTitle.setTextColor(palette.accentGold);
        bannerPrayer.setTextColor(palette.textPrimary);
        bannerDismiss.setText(strings.dismiss);
        bannerDismiss.setTextColor(palette.textPrimary);
        bannerDismiss.setBackground(ThemePalettes.roundedBackground(palette.bgPill, palette.border, dpf(14), 1));

        // Panels are reused instances, and a view that still has a parent cannot be added again,
        // so the frame is emptied first.
        content.removeAllViews();
        View panel;
        switch (currentTab) {
            // The Qibla panel gets the palette, the labels and the reading before updateViews
            // draws with them.
            case QIBLA:
                qiblaPanel.theme = palette;
                qiblaPanel.strings = strings;
                qiblaPanel.reading = reading;
                qiblaPanel.updateViews();
                panel = qiblaPanel;
                break;
            case HIJRI:
                renderHijri();
                panel = hijriPanel;
                break;
            case APPS:
                appsPanel.bind(apps, palette, strings);
                panel = appsPanel;
                break;
            case SETTINGS:
                settingsPanel.render(palette, strings);
                panel = settingsPanel;
                break;
            // HOME, and any tab not listed above, renders the dashboard.
            default:
                renderHome();
                panel = homePanel;
                break;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(dp(8), dp(8), dp(8), dp(8));
        content.addView(panel, params);
        // Ends with a tick so the clock, the countdown and the night texts are filled at once
        // instead of at the next tick.
        tickEverySecond();
    }

    public final void showTab(Tab tab) {
        currentTab = tab;
        // Choosing a tab always closes the night view, so the rail highlight moves to that tab.
        nightView.setVisibility(View.GONE);
        refreshAll();
    }

    /** With random theme on, a new theme once the chosen interval has passed since the last change. */
    public final void maybeRandomTheme() {
        if (!prefs.preferences.getBoolean("random_theme_enabled", false)) return;
        // The interval is clamped to 5–1440 minutes and turned into milliseconds. A stored 30
        // gives 1,800,000 ms; a stored 2 becomes 5 minutes.
        long intervalMs = PrayerHelpers.clampInt(prefs.preferences.getInt("random_theme_interval_min", 30), 5, 1440) * 60_000L;
        // With no stored change time the default 0 makes the elapsed time huge, so the first check
        // changes the theme.
        if (System.currentTimeMillis() - prefs.preferences.getLong("theme_changed_at_ms", 0L) < intervalMs) return;
        ThemeMode current = prefs.getThemeMode();
        ThemeMode next = current;
        Random random = new Random();
        while (next == current) next = ThemeMode.ENTRIES.get(random.nextInt(ThemeMode.ENTRIES.size()));
        prefs.setThemeMode(next);
        refreshAll();
    }

    public final void tickEverySecond() {
        LocalDateTime now = LocalDateTime.now(zone());
        // A new day or a palette change needs a full redraw rather than text updates. It returns
        // after the redraw because refreshAll ends by calling this method again.
        if (!now.toLocalDate().equals(times.date) || !resolvePalette().equals(palette)) {
            refreshAll();
            return;
        }
        maybeRandomTheme();
        boolean use24 = prefs.is24HourFormat();
        String clock = PrayerHelpers.formatTime(now.toLocalTime(), use24);
        Prayer next = nextPrayer(now.toLocalTime());
        Duration left = untilNext(now);
        // For example, 1h 5m 9s prints as 01:05:09. Hours are not wrapped, since untilNext stays
        // within a day.
        String countdown = String.format(Locale.US, "%02d:%02d:%02d", left.toHours(), left.toMinutes() % 60, left.getSeconds() % 60);
        String nextLine = strings.next + ": " + strings.prayerNames.get(next) + " " + PrayerHelpers.formatTime(times.timeFor(next), use24) + " • " + countdown;
        nightClock.setText(clock);
        nightNext.setText(nextLine);
        // clockText is null until the first renderHome, and the home fields stay set after leaving
        // home, so the tab check is needed as well.
        if (currentTab == Tab.HOME && clockText != null) {
            clockText.setText(clock);
            nextPrayerText.setText(nextLine);
            analogClock.time = now.toLocalTime();
            analogClock.invalidate();
        }
    }

    // ── Home dashboard ────────────────────────────────────────────

    public final void renderHome() {
        // Everything is built afresh on each call; every home field is reassigned and the old
        // views are discarded.
        homePanel.removeAllViews();
        LinearLayout columns = LayoutFactory.createLinearLayout(this, LinearLayout.HORIZONTAL, Gravity.TOP);
        homePanel.addView(columns);

        LinearLayout clockCard = card(columns, 1f);
        clockText = addText(clockCard, 44f, true);
        clockText.setTextColor(palette.textPrimary);
        clockText.setOnClickListener(new LauncherClickListener(this, 0));
        LocalDate today = times.date;
        dateText = addText(clockCard, 15f, false);
        // getValue gives Monday 1 to Sunday 7, and %7 maps Sunday to 0 and Saturday to 6. dayNames
        // is therefore read Sunday-first, as in the Hijri grid.
        dateText.setText(strings.dayNames.get(today.getDayOfWeek().getValue() % 7) + ", " + today.getDayOfMonth() + " "
                + today.getMonth().getDisplayName(TextStyle.FULL, Locale.US) + " " + today.getYear());
        dateText.setTextColor(palette.textSecondary);
        hijriText = addText(clockCard, 15f, true);
        // Urdu shows the Arabic-script form; English and Roman Urdu show the English form.
        hijriText.setText(isUrdu() ? hijri.formatArabic() : hijri.formatEnglish());
        hijriText.setTextColor(palette.accentGold);
        hijriText.setOnClickListener(new LauncherClickListener(this, 3));
        TextView cockpitTitle = addText(clockCard, 11f, true);
        cockpitTitle.setText("Clock  •  Drive  •  Qibla");
        cockpitTitle.setTextColor(palette.textMuted);
        cockpitTitle.setOnClickListener(new LauncherClickListener(this, 9));
        LinearLayout chips = LayoutFactory.createLinearLayout(this, LinearLayout.HORIZONTAL, Gravity.CENTER);
        String[] chipNames = {"Clock", "Drive", "Qibla"};
        for (int i = 0; i < 3; i++) {
            TextView chip = addText(chips, 11f, true);
            chip.setText(chipNames[i]);
            // The tag stores the chip's cockpit index, which onCockpitClick reads back as an
            // Integer.
            chip.setTag(i);
            chip.setPadding(dp(8), dp(2), dp(8), dp(2));
            chip.setTextColor(palette.textSecondary);
            chip.setBackground(ThemePalettes.roundedBackground(palette.bgCardAlt, palette.border, dpf(10), palette.borderStrokeLow()));
            chip.setOnClickListener(new LauncherClickListener(this, 8));
        }
        clockCard.addView(chips);
        cockpit = new FrameLayout(this);
        cockpit.setOnClickListener(new LauncherClickListener(this, 7));
        analogClock = new AnalogClockView(this);
        analogClock.theme = palette;
        analogClock.schedule = times;
        cockpitText = new TextView(this);
        cockpitText.setGravity(Gravity.CENTER);
        cockpitText.setTextSize(28f);
        cockpitText.setTypeface(Typeface.DEFAULT_BOLD);
        cockpitText.setTextColor(palette.textPrimary);
        cockpitNeedle = new CompassView(this);
        cockpit.addView(analogClock, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        cockpit.addView(cockpitText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        cockpit.addView(cockpitNeedle, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        clockCard.addView(cockpit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(190)));
        // Restores the cockpit view chosen before the rebuild on the new views.
        showCockpit(cockpitIndex);
        cityText = addText(clockCard, 13f, false);
        cityText.setText("📍 " + prefs.getCityName() + " • " + (prefs.isAutoGpsEnabled() ? strings.gpsLive : strings.city));
        cityText.setTextColor(palette.textSecondary);
        adhanText = addText(clockCard, 13f, true);
        adhanText.setText(prefs.isAdhanAlertEnabled() ? strings.adhanOn : strings.adhanOff);
        adhanText.setTextColor(prefs.isAdhanAlertEnabled() ? palette.accentEmerald : palette.danger);
        adhanText.setOnClickListener(new AppClickListener("adhan", this, 3));

        prayerCard = card(columns, 1.1f);
        // Created here but added inside refreshPrayerCard, which clears and refills the card.
        // tickEverySecond writes its text.
        nextPrayerText = new TextView(this);
        refreshPrayerCard(this);

        LinearLayout sideCard = card(columns, 1.2f);
        LinearLayout moonRow = LayoutFactory.createLinearLayout(this, LinearLayout.HORIZONTAL, Gravity.CENTER_VERTICAL);
        moonRow.setOnClickListener(new LauncherClickListener(this, 1));
        crescent = new CrescentView(this);
        moonRow.addView(crescent, new LinearLayout.LayoutParams(dp(56), dp(56)));
        moonText = addText(moonRow, 13f, false);
        moonText.setTextColor(palette.textSecondary);
        sideCard.addView(moonRow);
        refreshMoonPhase(this);
        qiblaCardText = addText(sideCard, 14f, true);
        qiblaCardText.setTextColor(palette.accentEmerald);
        qiblaCardText.setOnClickListener(new LauncherClickListener(this, 2));
        // Bearing and distance from the stored coordinates to Makkah. "%,d" with Locale.US groups
        // thousands, so 3612 km prints "3,612 km".
        QiblaInfo qibla = PrayerCalculator.bearingAndDistance(prefs.getLatitude(), prefs.getLongitude(), CompassDestination.MAKKAH.latitude, CompassDestination.MAKKAH.longitude);
        qiblaCardText.setText("🕋 " + strings.qibla + " " + PrayerHelpers.roundToInt(qibla.bearingDegrees) + "° " + qibla.cardinalDirection
                + " • " + String.format(Locale.US, "%,d km", PrayerHelpers.roundToInt(qibla.distanceKm)));

        TextView shortcutsTitle = addText(sideCard, 12f, true);
        shortcutsTitle.setText(strings.quickDriveShortcuts);
        shortcutsTitle.setTextColor(palette.textMuted);
        LinearLayout tiles = LayoutFactory.createLinearLayout(this, LinearLayout.HORIZONTAL, Gravity.CENTER_VERTICAL);
        PackageManager pm = getPackageManager();
        // Shows at most the first four apps, which sort puts navigation and media first. The
        // subList end is capped by the size, so fewer apps give fewer tiles.
        for (CarAppEntry entry : apps.subList(0, Math.min(4, apps.size()))) {
            LinearLayout tile = LayoutFactory.createLinearLayout(this, LinearLayout.VERTICAL, Gravity.CENTER);
            tile.setBackground(ThemePalettes.roundedBackground(palette.bgCardAlt, palette.border, dpf(12), palette.borderStrokeLow()));
            tile.setOnClickListener(new AppClickListener(this, entry, 1));
            ImageView icon = new ImageView(this);
            // When loadBitmap returns null, the icon is left empty here.
            Bitmap bitmap = AssetCache.loadBitmap(entry.packageName, new AppIconTask(icon, pm, entry));
            if (bitmap != null) icon.setImageBitmap(bitmap);
            tile.addView(icon, new LinearLayout.LayoutParams(dp(30), dp(30)));
            TextView name = addText(tile, 10f, false);
            name.setText(entry.label);
            name.setMaxLines(1);
            name.setTextColor(palette.textPrimary);
            // Zero width with weight 1 gives every tile an equal share of the row.
            LinearLayout.LayoutParams tileParams = new LinearLayout.LayoutParams(0, dp(58), 1f);
            tileParams.setMargins(dp(2), dp(2), dp(2), dp(2));
            tiles.addView(tile, tileParams);
        }
        TextView allApps = addText(tiles, 12f, true);
        allApps.setText("⋯");
        allApps.setTextColor(palette.accentGold);
        allApps.setOnClickListener(new LauncherClickListener(this, 4));
        sideCard.addView(tiles);

        LinearLayout controls = LayoutFactory.createLinearLayout(this, LinearLayout.HORIZONTAL, Gravity.CENTER_VERTICAL);
        // The first string of each pair matches a case of onOptionClicked; the second is the glyph
        // shown.
        String[][] options = {{"nav", "🧭"}, {"media", "🎵"}, {"settings", "⚙"}, {"gps", "📍"}, {"times", "⟳"}, {"stop", "🔇"}};
        for (String[] option : options) {
            TextView button = addText(controls, 16f, true);
            button.setText(option[1]);
            button.setTextColor(palette.textPrimary);
            button.setBackground(ThemePalettes.roundedBackground(palette.bgPill, palette.border, dpf(12), palette.borderStrokeLow()));
            button.setOnClickListener(new AppClickListener(option[0], this, 3));
            button.setLayoutParams(new LinearLayout.LayoutParams(0, dp(36), 1f));
        }
        sideCard.addView(controls);

        spiritualTabs = LayoutFactory.createLinearLayout(this, LinearLayout.HORIZONTAL, Gravity.CENTER_VERTICAL);
        sideCard.addView(spiritualTabs);
        spiritualText = addText(sideCard, 14f, false);
        spiritualText.setGravity(Gravity.START);
        tasbihButton = addText(sideCard, 16f, true);
        tasbihButton.setOnClickListener(new AppClickListener("tap", this, 3));
        // Runs last because it fills spiritualTabs, spiritualText and tasbihButton, which are
        // created just above.
        renderSpiritual();
    }

    public final void showCockpit(int index) {
        cockpitIndex = index;
        // Only the view whose index matches is visible; the text and needle are updated either
        // way.
        analogClock.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        cockpitText.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
        cockpitNeedle.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        updateCockpit();
    }

    /** The heading and speed line and the needle toward the destination chosen on the Qibla tab. */
    public final void updateCockpit() {
        // The heading is rounded to whole degrees and shown above the speed.
        cockpitText.setText(PrayerHelpers.roundFloatToInt(reading.headingDegrees) + "°\n" + reading.speedKmh + " km/h");
        CompassDestination destination = qiblaPanel.destination;
        QiblaInfo info = PrayerCalculator.bearingAndDistance(prefs.getLatitude(), prefs.getLongitude(), destination.latitude, destination.longitude);
        // Aligned means the heading is within 6° either side of the destination bearing. For
        // example, heading 290 with bearing 294 is aligned.
        boolean aligned = Math.abs(PrayerCalculator.angleDifference(reading.headingDegrees, info.bearingDegrees)) <= 6f;
        cockpitNeedle.updateState(reading.headingDegrees, (float) info.bearingDegrees, destination, aligned, palette.isNightRed, 0f);
    }

    public final void renderSpiritual() {
        Language language = prefs.getLanguage();
        spiritualTabs.removeAllViews();
        // Indexed by ordinal, so this order must follow SpiritualTab's constants.
        String[] labels = {strings.ayah, strings.hadith, strings.dua, strings.ninetyNineNames, strings.safar, strings.carTasbih};
        for (SpiritualTab tab : SpiritualTab.values()) {
            boolean selected = tab == spiritualTab;
            TextView button = PrayerHelpers.createButton(this, labels[tab.ordinal()], selected ? palette.bgPill : palette.bgCardAlt,
                    selected ? palette.accentGold : palette.border, selected ? palette.accentGold : palette.textPrimary,
                    10f, 5, 3, selected ? 2 : palette.borderStrokeLow(), isUrdu(), 16f, new AppIconTask(this, tab, 1));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(dp(1), dp(4), dp(1), dp(4));
            spiritualTabs.addView(button, params);
        }
        // The day of year (1–366) picks each list's entry, so content changes daily. Day 45 with
        // 40 entries gives index 5.
        int day = times.date.getDayOfYear();
        String text;
        switch (spiritualTab) {
            case AYAH: {
                QuranAyahEntry e = QuranAyahEntry.ENTRIES.get(day % QuranAyahEntry.ENTRIES.size());
                boolean iman = prefs.getQuranSource() == QuranSource.KANZUL_IMAN;
                // The stored source picks Kanzul Iman or Kanzul Irfan; the language picks Urdu,
                // Roman Urdu, or English for any other language.
                String translation = language == Language.URDU ? (iman ? e.kanzulImanUrdu : e.kanzulIrfanUrdu)
                        : language == Language.ROMAN_URDU ? (iman ? e.kanzulImanRoman : e.kanzulIrfanRoman)
                        : (iman ? e.kanzulImanEnglish : e.kanzulIrfanEnglish);
                text = e.arabic + "\n" + translation + "\n— " + (language == Language.URDU ? e.surahNameUr : e.surahNameEn) + " " + e.ayahLabel
                        + " (" + prefs.getQuranSource().label(language) + ")";
                break;
            }
            case HADITH:
            case DUA: {
                ContentType type = spiritualTab == SpiritualTab.HADITH ? ContentType.HADITH : ContentType.DUA;
                List<DailyInspiration> ofType = new ArrayList<>();
                // Filtering keeps ENTRIES order. The modulo divides by the filtered count, so each
                // type needs at least one entry.
                for (DailyInspiration d : DailyInspiration.ENTRIES) if (d.type == type) ofType.add(d);
                text = inspirationText(ofType.get(day % ofType.size()), language);
                break;
            }
            case NAMES: {
                AllahName n = AllahName.ENTRIES.get(day % AllahName.ENTRIES.size());
                text = n.number + ". " + n.arabic + "\n" + n.transliteration + " — " + n.meaning;
                break;
            }
            case SAFAR:
                text = inspirationText(DailyInspiration.DUA_SAFAR, language);
                break;
            // Reached by TASBIH, the only constant not matched above.
            default: {
                TasbihPreset t = tasbihPreset();
                String meaning = language == Language.URDU ? t.meaningUr : language == Language.ROMAN_URDU ? t.meaningRo : t.meaningEn;
                // The last line shows the count against the target, e.g. "12 / 33".
                text = t.arabic + "\n" + t.transliteration + " — " + meaning + "\n" + tasbihCount + " / " + t.defaultTarget;
                break;
            }
        }
        spiritualText.setText(text);
        spiritualText.setTextColor(palette.textPrimary);
        // The tap button only shows on the tasbih tab, as a gold pill with card-coloured text.
        tasbihButton.setVisibility(spiritualTab == SpiritualTab.TASBIH ? View.VISIBLE : View.GONE);
        tasbihButton.setText(strings.tap);
        tasbihButton.setTextColor(palette.bgCard);
        tasbihButton.setBackground(ThemePalettes.roundedBackground(palette.accentGold, palette.accentGold, dpf(16), 0));
    }

    public static String inspirationText(DailyInspiration d, Language language) {
        // The reference is in Urdu only for URDU; other languages get the English reference.
        return d.arabic + "\n" + d.getTranslation(language) + "\n— " + (language == Language.URDU ? d.referenceUr : d.referenceEn);
    }

    public final TasbihPreset tasbihPreset() {
        // Chosen by day of year like the other card content, so the preset and its target change
        // daily.
        return TasbihPreset.ENTRIES.get(times.date.getDayOfYear() % TasbihPreset.ENTRIES.size());
    }

    /** One tasbih count, up to the preset's target and then from one again; clicks if enabled. */
    public final void tasbihTap(View view) {
        // With a target of 33, a count of 32 becomes 33 and 33 wraps to 1; a starting count of 0
        // becomes 1.
        tasbihCount = tasbihCount >= tasbihPreset().defaultTarget ? 1 : tasbihCount + 1;
        // The click sound is on unless "tasbih_beep" is stored false.
        if (prefs.preferences.getBoolean("tasbih_beep", true)) view.playSoundEffect(SoundEffectConstants.CLICK);
        renderSpiritual();
    }

    // ── Hijri tab ─────────────────────────────────────────────────

    public final void renderHijri() {
        DateNavView h = hijriPanel;
        int offset = prefs.getHijriOffset();
        LocalDate today = times.date;
        // selectedIndex is a month offset from today's month: 0 shows the current month, 1 the
        // next.
        YearMonth month = YearMonth.from(today).plusMonths(h.selectedIndex);
        h.leftPanel.setBackground(ThemePalettes.roundedBackground(palette.bgCard, palette.border, dpf(18), palette.borderStrokeHigh()));
        h.rightPanel.setBackground(ThemePalettes.roundedBackground(palette.bgCard, palette.border, dpf(18), palette.borderStrokeHigh()));
        // The Hijri dates of the first and last day name the month span in the title, e.g. "A – B"
        // when they differ. The year shown is the last day's.
        HijriDateInfo first = PrayerCalculator.toHijriDate(month.atDay(1), offset);
        HijriDateInfo last = PrayerCalculator.toHijriDate(month.atEndOfMonth(), offset);
        h.dateTitle.setText(month.getMonth().getDisplayName(TextStyle.FULL, Locale.US) + " " + month.getYear() + " • "
                + first.monthNameEn + (first.month == last.month ? "" : " – " + last.monthNameEn) + " " + last.year);
        h.dateTitle.setTextColor(palette.textPrimary);
        // The offset is shown signed: 1 as "+1", 0 as "0", -1 as "-1".
        h.subtitle.setText((offset > 0 ? "+" : "") + offset);
        h.subtitle.setTextColor(palette.accentGold);

        h.detailsRow.removeAllViews();
        TextView details = addText(h.detailsRow, 13f, true);
        // This line describes today, whichever month the grid shows.
        details.setText(hijri.formatEnglish() + "  " + hijri.formatArabic()
                + (hijri.eventName != null ? " • " + hijri.eventName : "")
                + (hijri.sunnahFastReason != null ? " • " + hijri.sunnahFastReason : ""));
        details.setTextColor(palette.accentGold);

        h.contentColumn.removeAllViews();
        LinearLayout names = LayoutFactory.createLinearLayout(this, LinearLayout.HORIZONTAL, Gravity.CENTER);
        for (String dayName : strings.dayNames) {
            TextView t = addText(names, 11f, true);
            t.setText(dayName);
            t.setTextColor(palette.textMuted);
            t.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        h.contentColumn.addView(names);
        // Steps back to the Sunday on or before the 1st. If the 1st is a Wednesday (value 3), the
        // grid starts three days earlier. Six rows of seven always cover the month.
        LocalDate start = month.atDay(1).minusDays(month.atDay(1).getDayOfWeek().getValue() % 7);
        for (int week = 0; week < 6; week++) {
            LinearLayout row = LayoutFactory.createLinearLayout(this, LinearLayout.HORIZONTAL, Gravity.CENTER);
            for (int d = 0; d < 7; d++) {
                LocalDate date = start.plusDays(week * 7L + d);
                HijriCalendarDayCell cell = new HijriCalendarDayCell(date, PrayerCalculator.toHijriDate(date, offset), date.equals(today), YearMonth.from(date).equals(month));
                TextView t = addText(row, 12f, cell.isToday);
                t.setText(cell.gregorianDate.getDayOfMonth() + "\n" + cell.hijri.day);
                t.setTextColor(cell.isToday ? palette.accentGold : palette.textPrimary);
                // Days from the neighbouring months are faded to 35% opacity; today gets gold text
                // and a rounded outline.
                t.setAlpha(cell.isInCurrentGregorianMonth ? 1f : 0.35f);
                if (cell.isToday) t.setBackground(ThemePalettes.roundedBackground(palette.bgPill, palette.accentGold, dpf(10), 2));
                t.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            }
            // Each week row has weight 1 with zero height, so the six rows share the column's
            // height.
            h.contentColumn.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        }

        QiblaInfo qibla = PrayerCalculator.bearingAndDistance(prefs.getLatitude(), prefs.getLongitude(), CompassDestination.MAKKAH.latitude, CompassDestination.MAKKAH.longitude);
        // Heading 0 makes the needle show the bearing from north as a fixed direction, never
        // marked aligned.
        h.compass.updateState(0f, (float) qibla.bearingDegrees, CompassDestination.MAKKAH, false, palette.isNightRed, 0f);
        h.mainLabel.setText(strings.qibla + " " + PrayerHelpers.roundToInt(qibla.bearingDegrees) + "° " + qibla.cardinalDirection);
        h.mainLabel.setTextColor(palette.accentEmerald);
        h.secondaryLabel.setText(prefs.getCityName() + " • " + String.format(Locale.US, "%,d km", PrayerHelpers.roundToInt(qibla.distanceKm)));
        h.secondaryLabel.setTextColor(palette.textSecondary);
        h.headerRow.setBackground(ThemePalettes.roundedBackground(palette.bgCardAlt, palette.border, dpf(14), palette.borderStrokeLow()));
        h.titleText.setText("Upcoming Islamic Events");
        h.titleText.setTextColor(palette.accentGold);
        StringBuilder lines = new StringBuilder();
        EventFormatter formatter = new EventFormatter();
        for (UpcomingIslamicEvent event : upcomingEvents(today, offset)) {
            if (lines.length() > 0) lines.append('\n');
            lines.append(formatter.invoke(event));
        }
        h.extraText.setText(lines);
        h.extraText.setTextColor(palette.textPrimary);
        h.footerText.setText(hijri.isSunnahFastDay ? "🌙 " + hijri.sunnahFastReason : "No Sunnah fast today");
        h.footerText.setTextColor(palette.textSecondary);
    }

    /** The next day of each distinct Hijri event within about a year, in date order. */
    public static List<UpcomingIslamicEvent> upcomingEvents(LocalDate today, int offset) {
        List<UpcomingIslamicEvent> events = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // Scans today and the next 400 days and stops after 8 events. seen.add is false for a
        // repeated name, so a multi-day event is listed once, on its first day, with d as the days
        // until it.
        for (int d = 0; d <= 400 && events.size() < 8; d++) {
            LocalDate date = today.plusDays(d);
            HijriDateInfo info = PrayerCalculator.toHijriDate(date, offset);
            if (info.eventName != null && seen.add(info.eventName)) {
                events.add(new UpcomingIslamicEvent(info.eventName, info.formatEnglish(), d, date));
            }
        }
        return events;
    }

    // ── Apps ──────────────────────────────────────────────────────

    /** Every launchable app, navigation and media first, then by label. */
    public final void loadApps() {
        PackageManager pm = getPackageManager();
        Intent launchable = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // From API 33 the query uses the ResolveInfoFlags overload; older versions pass int flags
        // 0.
        List<ResolveInfo> found = Build.VERSION.SDK_INT >= 33 ? pm.queryIntentActivities(launchable, PackageFlags.resolveInfoFlags()) : pm.queryIntentActivities(launchable, 0);
        List<CarAppEntry> entries = new ArrayList<>();
        Set<String> packages = new HashSet<>();
        for (ResolveInfo info : found) {
            String packageName = info.activityInfo.packageName;
            // A package can expose several launcher activities; only the first one found is kept.
            if (!packages.add(packageName)) continue;
            String lower = packageName.toLowerCase(Locale.ROOT);
            // Priority comes from lowercase substrings, with navigation tested first. A package
            // containing both "nav" and "music" is 0, and "com.example.radioplus" is 1.
            int priority = lower.contains("map") || lower.contains("nav") || lower.contains("waze") ? 0
                    : lower.contains("music") || lower.contains("media") || lower.contains("radio") || lower.contains("player") ? 1 : 2;
            entries.add(new CarAppEntry(priority, packageName, info.loadLabel(pm).toString()));
        }
        entries.sort(new AppEntryComparator(new PriorityComparator()));
        // The whole list is replaced; panels see it on their next draw.
        apps = entries;
    }

    /** Starts an outside screen if something can show it; a missing app is ignored. */
    public final void startOutside(Intent intent) {
        // makeMainSelectorActivity puts the category on a selector intent, so that selector is
        // what gets resolved. Nothing resolving means no app can show it.
        Intent target = intent.getSelector() != null ? intent.getSelector() : intent;
        if (target.resolveActivity(getPackageManager()) == null) return;
        try {
            // NEW_TASK starts the other app in its own task. The catch covers refusals such as a
            // SecurityException.
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException ignored) {
            // Refused by the other app
        }
    }

    // ── Helpers ───────────────────────────────────────────────────

    public final boolean isUrdu() {
        return prefs.getLanguage() == Language.URDU;
    }

    public final int dp(int value) {
        return PrayerHelpers.dpToPxInt(this, value);
    }

    public final float dpf(float value) {
        return PrayerHelpers.dpToPxFloat(this, value);
    }

    public final TextView addText(LinearLayout parent, float sizeSp, boolean bold) {
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        // Centered text whose second size argument is 4 more than sizeSp.
        PrayerHelpers.applyTextStyleWithDefaults(text, isUrdu(), sizeSp, sizeSp + 4f, bold, 0);
        // Appended at the end, so the call order of addText is the on-screen order.
        parent.addView(text);
        return text;
    }

    public final LinearLayout card(LinearLayout parent, float weight) {
        LinearLayout card = LayoutFactory.createLinearLayout(this, LinearLayout.VERTICAL, Gravity.CENTER_HORIZONTAL);
        card.setPadding(dp(10), dp(8), dp(10), dp(8));
        card.setBackground(ThemePalettes.roundedBackground(palette.bgCard, palette.border, dpf(18), palette.borderStrokeHigh()));
        // Zero width with the weight splits the row; home's weights 1, 1.1 and 1.2 give about 30%,
        // 33% and 36%.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
        params.setMargins(dp(4), 0, dp(4), 0);
        parent.addView(card, params);
        return card;
    }

    public final TextView railToggle(String text, View.OnClickListener listener) {
        // Added to the rail after the six items, so each toggle sits under them.
        TextView toggle = addText(rail, 18f, true);
        toggle.setText(text);
        toggle.setPadding(0, dp(14), 0, dp(6));
        toggle.setOnClickListener(listener);
        return toggle;
    }

    // ── Members the listener classes call ─────────────────────────

    public static Object openHomeTab(CarLauncherActivity a) {
        // Like the other Object-returning members here, it returns Unit.INSTANCE, Kotlin's unit
        // value; showTab does the work.
        a.showTab(Tab.HOME);
        return Unit.INSTANCE;
    }

    public static Object openQiblaTab(CarLauncherActivity a) {
        a.showTab(Tab.QIBLA);
        return Unit.INSTANCE;
    }

    public static Object openHijriTab(CarLauncherActivity a) {
        a.showTab(Tab.HIJRI);
        return Unit.INSTANCE;
    }

    public static Object openAppsTab(CarLauncherActivity a) {
        a.showTab(Tab.APPS);
        return Unit.INSTANCE;
    }

    public static Object openSettingsTab(CarLauncherActivity a) {
        a.showTab(Tab.SETTINGS);
        return Unit.INSTANCE;
    }

    /** The highway night view: clock, next prayer and hint over everything; a tap closes it. */
    public static void openNightMode(CarLauncherActivity a) {
        // refreshAll follows so that rail item 4 is marked and the night colours are applied.
        a.nightView.setVisibility(View.VISIBLE);
        a.refreshAll();
    }

    public static Object toggleLightMode(CarLauncherActivity a) {
        // The choice follows the current palette's lightness, not the stored mode. From Auto Solar
        // in a light period this gives MAKKAH_MIDNIGHT.
        a.prefs.setThemeMode(a.palette.isLight ? ThemeMode.MAKKAH_MIDNIGHT : ThemeMode.ANDALUSIAN_IVORY);
        a.refreshAll();
        return Unit.INSTANCE;
    }

    public static Object toggleNightRed(CarLauncherActivity a) {
        // Leaving NIGHT_RED returns to AUTO_SOLAR, not to the theme chosen before.
        a.prefs.setThemeMode(a.prefs.getThemeMode() == ThemeMode.NIGHT_RED ? ThemeMode.AUTO_SOLAR : ThemeMode.NIGHT_RED);
        a.refreshAll();
        return Unit.INSTANCE;
    }

    public static Object toggleAdhanAlert(CarLauncherActivity a) {
        // Stores the inverse of the current "adhan_alert" value. refreshPrayerTimes then re-arms
        // the alarms and redraws the label.
        a.prefs.preferences.edit().putBoolean("adhan_alert", !a.prefs.isAdhanAlertEnabled()).apply();
        return refreshPrayerTimes(a);
    }

    public static Object stopAdhanAudio(CarLauncherActivity a) {
        // Stops the audio and then hides the banner, cancelling its pending auto-hide.
        AdhanAudioService.stop();
        hideAdhanBanner(a);
        return Unit.INSTANCE;
    }

    /** Times for the stored place and method, alarms re-armed, and every label redrawn. */
    public static Object refreshPrayerTimes(CarLauncherActivity a) {
        // Alarms are scheduled from the stored settings after the times are recomputed; refreshAll
        // then redraws.
        a.computeTimes();
        PrayerHelpers.scheduleAdhanAlarms(a, a.prefs);
        a.refreshAll();
        return Unit.INSTANCE;
    }

    public static Object refreshLocation(CarLauncherActivity a) {
        // Stop then start makes the tracker begin its updates again.
        a.tracker.stop();
        a.tracker.start();
        return Unit.INSTANCE;
    }

    public static Object openNavigationApp(CarLauncherActivity a) {
        a.startOutside(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MAPS));
        return Unit.INSTANCE;
    }

    public static Object openMediaApp(CarLauncherActivity a) {
        a.startOutside(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MUSIC));
        return Unit.INSTANCE;
    }

    public static Object openSystemSettings(CarLauncherActivity a) {
        a.startOutside(new Intent(Settings.ACTION_SETTINGS));
        return Unit.INSTANCE;
    }

    /** CompassPanel's listener: the home needle follows the newly chosen destination. */
    public static Object onDestinationChanged(CarLauncherActivity a, CompassDestination destination) {
        // The needle is null until the home panel is first rendered.
        if (a.cockpitNeedle != null) a.updateCockpit();
        return Unit.INSTANCE;
    }

    /** CompassTracker's output: the reading reaches the Qibla panel and the home cockpit. */
    public static Object onReadingChanged(CarLauncherActivity a, CarTelemetry telemetry) {
        // The reading goes to both holders; the Qibla panel is only redrawn while it is open.
        a.reading = telemetry;
        a.qiblaPanel.reading = telemetry;
        if (a.currentTab == Tab.QIBLA) a.qiblaPanel.updateViews();
        if (a.cockpitNeedle != null) a.updateCockpit();
        return Unit.INSTANCE;
    }

    /** A new place from GPS: times, alarms, Qibla and labels follow. */
    public static void onLocationReady(CarLauncherActivity a, double latitude, double longitude, String cityName) {
        refreshPrayerTimes(a);
    }

    public static Object selectSpiritualTab(CarLauncherActivity a, SpiritualTab tab) {
        a.spiritualTab = tab;
        // Before the first home render only the field changes, and renderHome later draws it.
        if (a.spiritualText != null) a.renderSpiritual();
        return Unit.INSTANCE;
    }

    public static void refreshMoonPhase(CarLauncherActivity a) {
        // Progress through the Hijri month from 0: day 1 gives 0, and day 15 of 30 gives 14/30 ≈
        // 0.47.
        a.crescent.progress = (a.hijri.day - 1) / (float) a.hijri.monthLength;
        a.crescent.nightRed = a.palette.isNightRed;
        a.crescent.invalidate();
        a.moonText.setText(a.hijri.day + " " + a.hijri.monthNameEn);
    }

    /** Today's six times with the next one marked, the other timings and the Ihtiyat note. */
    public static void refreshPrayerCard(CarLauncherActivity a) {
        LinearLayout card = a.prayerCard;
        CarPalette pal = a.palette;
        CarStrings s = a.strings;
        DailyPrayerTimes t = a.times;
        boolean use24 = a.prefs.is24HourFormat();
        card.removeAllViews();
        TextView title = a.addText(card, 14f, true);
        title.setText(s.prayerTimes);
        title.setTextColor(pal.accentGold);
        // The next prayer by the current clock is drawn bold and in emerald.
        Prayer next = a.nextPrayer(LocalTime.now(a.zone()));
        for (Prayer p : Prayer.values()) {
            TextView row = a.addText(card, 16f, p == next);
            row.setText(s.prayerNames.get(p) + "   " + PrayerHelpers.formatTime(t.timeFor(p), use24));
            row.setTextColor(p == next ? pal.accentEmerald : pal.textPrimary);
        }
        // removeAllViews detached nextPrayerText, so it is added back below the six rows.
        card.addView(a.nextPrayerText);
        a.nextPrayerText.setTextColor(pal.accentEmerald);
        TextView other = a.addText(card, 12f, false);
        other.setTextColor(pal.textSecondary);
        other.setText(s.otherTimings + "\n"
                + s.ishraqChasht + ": " + PrayerHelpers.formatTime(t.ishraqChasht, use24) + "\n"
                + s.dahwaKubra + ": " + PrayerHelpers.formatTime(t.dahwaKubra, use24) + "\n"
                + s.makroohFajr + ": " + PrayerHelpers.formatTime(t.makroohFajrStart, use24) + " – " + PrayerHelpers.formatTime(t.makroohFajrEnd, use24) + "\n"
                + s.makroohAsr + ": " + PrayerHelpers.formatTime(t.makroohAsrStart, use24) + " – " + PrayerHelpers.formatTime(t.makroohAsrEnd, use24) + "\n"
                + s.suhoor + ": " + PrayerHelpers.formatTime(t.suhoorEnd, use24) + "   " + s.iftar + ": " + PrayerHelpers.formatTime(t.iftarStart, use24));
        TextView note = a.addText(card, 10f, false);
        note.setText(s.ihtiyatNote);
        note.setTextColor(pal.textMuted);
    }

    public static void hideAdhanBanner(CarLauncherActivity a) {
        // Cancels any pending auto-hide before hiding.
        a.mainHandler.removeCallbacks(a.hideBannerTask);
        a.banner.setVisibility(View.GONE);
    }

    public static void applyImmersiveMode(CarLauncherActivity a) {
        // getInsetsController exists from API 30 and may return null, hence the guard.
        WindowInsetsController controller = a.getWindow().getInsetsController();
        if (controller != null) {
            // Hidden bars come back briefly when the user swipes from an edge.
            controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsets.Type.systemBars());
        }
    }

    /** After the first frame: the app list, the permissions GPS and alarms need, Safar Boot. */
    public static void startAfterCreate(CarLauncherActivity a) {
        a.loadApps();
        List<String> wanted = new ArrayList<>(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION));
        if (Build.VERSION.SDK_INT >= 33) wanted.add(Manifest.permission.POST_NOTIFICATIONS);
        // checkPermission returning 0 means granted (PERMISSION_GRANTED), so only missing
        // permissions are requested, and none when all are held.
        wanted.removeIf(p -> PrayerHelpers.checkPermission(a, p) == 0);
        if (!wanted.isEmpty()) a.requestPermissions(wanted.toArray(new String[0]), 7);
        // Unless "dua_safar_start" is stored false, the home card opens on the travel dua.
        if (a.prefs.preferences.getBoolean("dua_safar_start", true)) a.spiritualTab = SpiritualTab.SAFAR;
        // Redraws so that the loaded apps and the chosen card tab appear.
        a.refreshAll();
    }

    public static void onClockClick(CarLauncherActivity a, View v) {
        openNightMode(a);
    }

    public static void onMoonClick(CarLauncherActivity a, View v) {
        openHijriTab(a);
    }

    public static void onQiblaCardClick(CarLauncherActivity a, View v) {
        openQiblaTab(a);
    }

    public static void onHijriCardClick(CarLauncherActivity a, View v) {
        openHijriTab(a);
    }

    public static void onAppTileClick(CarLauncherActivity a, View v) {
        openAppsTab(a);
    }

    public static void onThemeToggleClick(CarLauncherActivity a, View v) {
        toggleLightMode(a);
    }

    public static void onNightRedToggleClick(CarLauncherActivity a, View v) {
        toggleNightRed(a);
    }

    /** The dashboard panel shows the next of clock, heading and speed, and Qibla needle. */
    public static void cycleCockpit(CarLauncherActivity a, View v) {
        // Steps through the cockpit views 0→1→2→0.
        a.showCockpit((a.cockpitIndex + 1) % 3);
    }

    /** A chip under the dashboard picks the view its tag names. */
    public static void onCockpitClick(CarLauncherActivity a, View v) {
        // The tag is the index set on each chip in renderHome.
        a.showCockpit((Integer) v.getTag());
    }

    /** A press on the dashboard title brings back the clock. */
    public static void onHomeCockpitPress(CarLauncherActivity a, View v) {
        a.showCockpit(0);
    }

    public static void onOverlayClicked(CarLauncherActivity a, View v) {
        // Hides the night view and redraws so the rail highlight returns to the current tab.
        a.nightView.setVisibility(View.GONE);
        a.refreshAll();
    }

    public static void onOverlayClick(LinearLayout container, View v) {
        // Only hides the given container, without a redraw.
        container.setVisibility(View.GONE);
    }

    public static void onQuickAppClicked(CarLauncherActivity a, CarAppEntry entry, View v) {
        a.appLauncher.launchPackage(entry.packageName);
    }

    /** A rail item opens its panel; the fifth is the night view. */
    public static void onLayoutRailClick(CarLauncherActivity a, TextView item, View v) {
        // indexOf gives -1 for a view not in railItems, and that falls to the default, as index 5
        // does: settings.
        switch (a.railItems.indexOf(item)) {
            case 0: openHomeTab(a); return;
            case 1: openQiblaTab(a); return;
            case 2: openHijriTab(a); return;
            case 3: openAppsTab(a); return;
            case 4: openNightMode(a); return;
            default: openSettingsTab(a);
        }
    }

    /** The home controls, by name; "tap" counts the tasbih. */
    public static void onOptionClicked(String option, CarLauncherActivity a, View v) {
        // Any key without a case, including "tap", counts the tasbih.
        switch (option) {
            case "nav": openNavigationApp(a); return;
            case "media": openMediaApp(a); return;
            case "settings": openSystemSettings(a); return;
            case "gps": refreshLocation(a); return;
            case "times": refreshPrayerTimes(a); return;
            case "stop": stopAdhanAudio(a); return;
            case "adhan": toggleAdhanAlert(a); return;
            default: a.tasbihTap(v);
        }
    }

    public static void performClickAction(Function0 action, View v) {
        // The view is not used; only the action runs.
        action.invoke();
    }

    /** The banner with the Adhan Time label and the prayer; it hides itself unless stayOpen. */
    public final void showAdhanBanner(Prayer prayer, boolean stayOpen) {
        bannerTitle.setText(strings.adhanTime);
        bannerPrayer.setText(strings.prayerNames.get(prayer));
        banner.setVisibility(View.VISIBLE);
        // Removing first restarts the timer, so a new banner gets the full 120,000 ms (two
        // minutes) even if an earlier one was still pending.
        mainHandler.removeCallbacks(hideBannerTask);
        if (!stayOpen) mainHandler.postDelayed(hideBannerTask, 120_000L);
    }
}
