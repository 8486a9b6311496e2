/*
 * Builds the settings screen as one vertical layout: a header row with a memory readout and action
 * buttons, then a two-column body of option cards for language, Quran source, theme, card border
 * opacity, head-unit toggles, prayer calculation and city choice. The search field and the city
 * list container are created once in the constructor and moved into each new layout, so their
 * state survives rebuilds. render tears down and rebuilds everything from the current preferences
 * and the palette it is given. refreshCityList fills the city container from searchQuery and the
 * stored city, and render calls it on every rebuild. Every button carries its own action object,
 * built with this view and an integer argument.
 */
package app.assets;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.islamic.model.CalculationMethod;
import app.islamic.model.CityLocation;
import app.islamic.model.Cities;
import app.islamic.model.Madhab;
import app.settings.Language;
import app.settings.QuranSource;
import app.settings.RandomIntervals;
import app.ui.helpers.PrayerHelpers;

import com.britetec.mymadanitheme.car.CarLauncherActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

/**
 * Nothing but the two reused children and the orientation is set up until render runs, so render
 * must be called before the view shows anything.
 */
public final class CitySettingsView extends LinearLayout {

    public final AppPreferences      prefs;
    public final AppLauncher    appLauncher;
    public final LauncherSupplier onCityListener;
    public final LauncherSupplier onThemeListener;
    public final LauncherSupplier onAdhanListener;

    /**
     * Starts as ThemePalettes.midnightBlue and is replaced by each render call, so refreshCityList
     * colours its buttons with whichever palette the last render used.
     */
    public CarPalette palette;

    /**
     * The only place it changes in this class is this initializer. Starting empty means the first
     * list shows all cities with the stored city pinned first, not a filtered list.
     */
    public String   searchQuery = "";

    /**
     * Kept in a field rather than rebuilt, so typed text, cursor and the attached watcher outlive
     * each render.
     */
    public final EditText    searchField;
    public final FlowLayout  cityListContainer;

    public CitySettingsView(
            CarLauncherActivity activity,
            AppPreferences prefs,
            AppLauncher appLauncher,
            LauncherSupplier onCityListener,
            LauncherSupplier onThemeListener,
            LauncherSupplier onAdhanListener) {
        super(activity);
        this.prefs          = prefs;
        this.appLauncher    = appLauncher;
        this.onCityListener = onCityListener;
        this.onThemeListener= onThemeListener;
        this.onAdhanListener= onAdhanListener;
        this.palette        = ThemePalettes.midnightBlue;

        // Both gap arguments are 5 dp, and the container holds one button per listed city, wrapped
        // across rows.
        cityListContainer = new FlowLayout(activity,
                PrayerHelpers.dpToPxInt(activity, 5),
                PrayerHelpers.dpToPxInt(activity, 5));

        searchField = new EditText(activity);
        // The count in the hint is read once, at construction, from Cities.CITIES.
        searchField.setHint("Search " + Cities.CITIES.size() + " offline cities...");
        searchField.setSingleLine(true);
        searchField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5f);
        searchField.setPadding(PrayerHelpers.dpToPxInt(activity,10),PrayerHelpers.dpToPxInt(activity,4),
                PrayerHelpers.dpToPxInt(activity,10),PrayerHelpers.dpToPxInt(activity,4));
        searchField.addTextChangedListener(new SearchWatcher(this, 1));

        setOrientation(VERTICAL);
    }

    /**
     * Returns a card-styled vertical container (14 dp corner radius, 8 dp by 5 dp padding) that
     * callers fill with their own rows. With a null header it has no children, and a non-null
     * header becomes a single bold line clipped with an ellipsis.
     */
    public static LinearLayout buildSection(
            CarPalette pal, CitySettingsView v, String header, int headerColor) {

        LinearLayout sec = new LinearLayout(v.getContext());
        sec.setOrientation(VERTICAL);
        sec.setBackground(ThemePalettes.roundedBackground(pal.bgCard, pal.border,
                PrayerHelpers.dpToPxFloat(v.getContext(), 14),
                pal.borderStrokeHigh()));
        sec.setPadding(
                PrayerHelpers.dpToPxInt(v.getContext(), 8), PrayerHelpers.dpToPxInt(v.getContext(), 5),
                PrayerHelpers.dpToPxInt(v.getContext(), 8), PrayerHelpers.dpToPxInt(v.getContext(), 5));

        if (header != null) {
            TextView h = new TextView(sec.getContext());
            h.setText(header);
            h.setTextColor(headerColor);
            h.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
            h.setTypeface(Typeface.DEFAULT_BOLD);
            h.setMaxLines(1);
            h.setEllipsize(TextUtils.TruncateAt.END);
            h.setIncludeFontPadding(false);
            h.setPadding(0,0,0, PrayerHelpers.dpToPxInt(h.getContext(),4));
            sec.addView(h);
        }
        return sec;
    }

    /** Section with a wrapping row of option buttons (label, selected, action). */
    public static LinearLayout buildOptionSection(
            CitySettingsView v, CarPalette pal,
            String header, List<Triple> options) {
        // Every option button in the row uses the same selected styling as the rest of the screen:
        // pill background, gold border and text, stroke 2. Unselected options use the card-alt
        // background and the palette's low stroke.
        LinearLayout sec = buildSection(pal, v, header, pal.textSecondary);
        FlowLayout row = new FlowLayout(v.getContext(),
                PrayerHelpers.dpToPxInt(v.getContext(),4), PrayerHelpers.dpToPxInt(v.getContext(),4));
        for (Triple opt : options) {
            // The cast unboxes the option's flag, so a null there would throw a
            // NullPointerException while the section is being built.
            boolean selected = (Boolean) opt.getSecond();
            row.addView(PrayerHelpers.createButtonWithDefaults(v.getContext(),
                    (String) opt.getFirst(),
                    selected ? pal.bgPill : pal.bgCardAlt,
                    selected ? pal.accentGold : pal.border,
                    selected ? pal.accentGold : pal.textPrimary,
                    10.5f, 8, 3,
                    selected ? 2 : pal.borderStrokeLow(),
                    (Function0) opt.getThird(), 1536));
        }
        sec.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        return sec;
    }

    /**
     * Rebuilds the whole city button list from scratch, so it costs one view per listed city each
     * time it runs. render calls it, and its result lives in cityListContainer, which render then
     * places inside a ScrollView.
     */
    public void refreshCityList() {
        FlowLayout c = cityListContainer;
        c.removeAllViews();
        CarPalette pal = this.palette;
        // Lowercasing with Locale.ROOT on both the query and the city and country names keeps
        // matching the same on every device locale. It avoids locale-specific mappings such as the
        // Turkish dotted i.
        String query = StringsKt.trim((CharSequence) searchQuery).toString().toLowerCase(Locale.ROOT);
        // Priority 1: Auto GPS toggle
        c.addView(PrayerHelpers.createButtonWithDefaults(getContext(),
                "📍 Auto GPS",
                prefs.isAutoGpsEnabled() ? pal.bgPill : pal.bgCardAlt,
                prefs.isAutoGpsEnabled() ? pal.accentEmerald : pal.border,
                prefs.isAutoGpsEnabled() ? pal.accentEmerald : pal.textPrimary,
                11f, 9, 4,
                prefs.isAutoGpsEnabled() ? 2 : pal.borderStrokeLow(),
                new SettingsToggleAction(this, 3), 1536));

        // Priority 2: Selected city pinned first
        Iterable<CityLocation> ordered;
        // With no query, cities whose name equals the stored name (ignoring case) come first and
        // every other city follows in Cities.CITIES order. If no city matches, or the stored name
        // is null, the first list is empty and the order is unchanged.
        if (query.isEmpty()) {
            List<CityLocation> selected = new ArrayList<>();
            for (CityLocation ci : Cities.CITIES)
                if (ci.name.equalsIgnoreCase(prefs.getCityName())) selected.add(ci);
            List<CityLocation> rest = new ArrayList<>();
            for (CityLocation ci : Cities.CITIES)
                if (!ci.name.equalsIgnoreCase(prefs.getCityName())) rest.add(ci);
            ordered = CollectionsKt.<CityLocation>plus(selected, (Iterable<CityLocation>) rest);
        } else {
            // With a query, only substring matches on name or country are kept, in catalogue
            // order, and the stored city is not pinned. For example, the query "pak" keeps every
            // city whose country contains it, even when no city name does.
            List<CityLocation> filtered = new ArrayList<>();
            for (CityLocation ci : Cities.CITIES) {
                if (ci.name.toLowerCase(Locale.ROOT).contains(query)
                        || ci.country.toLowerCase(Locale.ROOT).contains(query))
                    filtered.add(ci);
            }
            ordered = filtered;
        }

        for (CityLocation ci : ordered) {
            // A city is highlighted only while auto GPS is off. With GPS on, the pinned city still
            // comes first but is drawn unselected, and only the GPS button stands out.
            boolean sel = !prefs.isAutoGpsEnabled()
                    && prefs.getCityName() != null
                    && prefs.getCityName().equalsIgnoreCase(ci.name);
            c.addView(PrayerHelpers.createButtonWithDefaults(getContext(),
                    ci.name,
                    sel ? pal.bgPill : pal.bgCardAlt,
                    sel ? pal.accentGold : pal.border,
                    sel ? pal.accentGold : pal.textPrimary,
                    11f, 9, 4,
                    sel ? 2 : pal.borderStrokeLow(),
                    new AppIconTask(this, ci, 3), 1536));
        }
    }

    /**
     * Throws away all child views and rebuilds the screen from the current preferences, so any
     * action that changes a preference has to cause another render for the change to show. The
     * palette is stored first so that refreshCityList, called further down, uses the same colours.
     */
    public void render(CarPalette pal, CarStrings str) {
        this.palette = pal;
        // Focus is read before the field is detached, because removing a view from its parent
        // clears its focus. It is restored as the last step.
        boolean keepSearchFocus = searchField.hasFocus();

        // The reused search field and city container may still sit inside the previous render's
        // section and scroll view. A view can have only one parent, so adding them again without
        // this would throw an IllegalStateException.
        if (searchField.getParent() instanceof ViewGroup)
            ((ViewGroup) searchField.getParent()).removeView(searchField);
        if (cityListContainer.getParent() instanceof ViewGroup)
            ((ViewGroup) cityListContainer.getParent()).removeView(cityListContainer);
        removeAllViews();
        // The root draws no background of its own, and each card supplies its own rounded
        // background.
        setBackground(null);

        boolean isUrdu = prefs.getLanguage() == Language.URDU;
        Runtime rt = Runtime.getRuntime();
        // Used heap in whole megabytes, truncated by integer division. For example, 50,331,648
        // bytes in use gives 48, shown as "RAM 48/<memoryClassMb> MB".
        int usedMb = (int)((rt.totalMemory() - rt.freeMemory()) / (1024L * 1024L));

        // ── Header row ──────────────────────────────────────────
        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackground(ThemePalettes.roundedBackground(pal.bgCard, pal.border,
                PrayerHelpers.dpToPxFloat(header.getContext(), 12), pal.borderStrokeHigh()));
        header.setPadding(PrayerHelpers.dpToPxInt(header.getContext(),10),
                PrayerHelpers.dpToPxInt(header.getContext(),4), PrayerHelpers.dpToPxInt(header.getContext(),10), PrayerHelpers.dpToPxInt(header.getContext(),4));

        TextView headerTitle = new TextView(getContext());
        headerTitle.setText(str.settingsTitle
                + "  •  RAM " + usedMb + "/" + AssetCache.memoryClassMb + " MB");
        headerTitle.setTextColor(pal.accentGold);
        PrayerHelpers.applyTextStyleWithDefaults(headerTitle, isUrdu, 12f, 17f, true, 16);
        headerTitle.setMaxLines(1);
        headerTitle.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 lets the title take the space the buttons leave, so a long title
        // is clipped with an ellipsis instead of pushing the buttons off the row.
        header.addView(headerTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        // Action buttons in header
        for (Triple item : CollectionsKt.listOf(
                new Triple(str.setDefaultLauncher, true,  new SettingsToggleAction(this, 0)),
                new Triple(isUrdu ? "اذان ٹیسٹ"   : "Test Adhan", false, new SettingsToggleAction(this, 8)),
                new Triple(isUrdu ? "دعائے سفر"   : "Dua-e-Safar", false, new SettingsToggleAction(this, 9))
        )) {
            // Only the first header entry is built with true, so the default-launcher button
            // always draws in the selected style and the two Adhan and Dua buttons never do.
            boolean sel = (boolean) item.getSecond();
            TextView btn = PrayerHelpers.createButton(getContext(),
                    (String) item.getFirst(),
                    sel ? pal.bgPill : pal.bgCardAlt,
                    sel ? pal.accentGold : pal.border,
                    sel ? pal.accentGold : pal.textPrimary,
                    10.5f, 8, 3,
                    sel ? 2 : pal.borderStrokeLow(),
                    isUrdu, 16f, (Function0) item.getThird());
            // Each button after the title gets a 5 dp start margin.
            LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            p.setMarginStart(PrayerHelpers.dpToPxInt(getContext(), 5));
            header.addView(btn, p);
        }
        LayoutParams headerLp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        headerLp.bottomMargin = PrayerHelpers.dpToPxInt(getContext(), 5);
        addView(header, headerLp);

        // ── Two-column body ──────────────────────────────────────
        LinearLayout body = new LinearLayout(getContext());
        body.setOrientation(HORIZONTAL);

        LinearLayout leftCol   = new LinearLayout(getContext()); leftCol.setOrientation(VERTICAL);
        LinearLayout middleCol = new LinearLayout(getContext()); middleCol.setOrientation(VERTICAL);

        // Language + Quran sources
        LinearLayout topRow = new LinearLayout(getContext());
        topRow.setOrientation(HORIZONTAL);

        LinearLayout languages = buildSection(pal, this,
                "LANGUAGE", pal.textSecondary);
        FlowLayout langFlow = new FlowLayout(getContext(),
                PrayerHelpers.dpToPxInt(getContext(),4),PrayerHelpers.dpToPxInt(getContext(),4));
        for (Language lang : Language.ENTRIES) {
            boolean sel = prefs.getLanguage() == lang;
            // Only Urdu's own button gets true in the argument where the other createButton calls
            // pass isUrdu. That styles the Urdu label in its own script whatever language is
            // current.
            boolean italic = lang == Language.URDU;
            langFlow.addView(PrayerHelpers.createButton(getContext(),
                    lang.label,
                    sel ? pal.bgPill : pal.bgCardAlt,
                    sel ? pal.accentGold : pal.border,
                    sel ? pal.accentGold : pal.textPrimary,
                    10.5f, 8, 3,
                    sel ? 2 : pal.borderStrokeLow(),
                    italic, 16f, new AppIconTask(this, lang, 6)));
        }
        languages.addView(langFlow, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        LinearLayout quran = buildSection(pal, this,
                "QURAN", pal.textSecondary);
        FlowLayout qFlow = new FlowLayout(getContext(),
                PrayerHelpers.dpToPxInt(getContext(),4),PrayerHelpers.dpToPxInt(getContext(),4));
        for (QuranSource src : QuranSource.ENTRIES) {
            // Labels come from src.label with the current language, so the Quran buttons change
            // text when the language changes.
            boolean sel = prefs.getQuranSource() == src;
            qFlow.addView(PrayerHelpers.createButton(getContext(),
                    src.label(prefs.getLanguage()),
                    sel ? pal.bgPill : pal.bgCardAlt,
                    sel ? pal.accentGold : pal.border,
                    sel ? pal.accentGold : pal.textPrimary,
                    10.5f, 8, 3,
                    sel ? 2 : pal.borderStrokeLow(),
                    isUrdu, 16f, new AppIconTask(this, src, 2)));
        }
        quran.addView(qFlow, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        // Zero widths with weights 1.15 and 0.85 split the row's width 57.5% to languages and
        // 42.5% to Quran, minus the 5 dp margin.
        LayoutParams languagesParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.15f);
        languagesParams.setMarginEnd(PrayerHelpers.dpToPxInt(getContext(), 5));
        topRow.addView(languages, languagesParams);
        topRow.addView(quran, new LayoutParams(0, LayoutParams.MATCH_PARENT, 0.85f));

        LayoutParams l = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        l.bottomMargin = PrayerHelpers.dpToPxInt(getContext(), 5);
        leftCol.addView(topRow, l);

        // Theme modes
        LinearLayout mode = buildSection(pal, this,
                "THEMES (ALL PHONE & CAR THEMES)", pal.textSecondary);
        FlowLayout modeFlow = new FlowLayout(getContext(),
                PrayerHelpers.dpToPxInt(getContext(),4),PrayerHelpers.dpToPxInt(getContext(),4));
        // Each theme is a small row with a coloured dot and a label rather than a plain button,
        // and the whole row takes the click. The dot uses modeAccentColor for its fill and gets a
        // gold ring when that theme is selected.
        for (ThemeMode tm : ThemeMode.ENTRIES) {
            boolean sel = prefs.getThemeMode() == tm;
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setBackground(ThemePalettes.roundedBackground(
                    sel ? pal.bgPill : pal.bgCardAlt,
                    sel ? pal.accentGold : pal.border,
                    PrayerHelpers.dpToPxFloat(row.getContext(), 16),
                    sel ? 2 : pal.borderStrokeLow()));
            row.setPadding(
                    PrayerHelpers.dpToPxInt(row.getContext(), 7), PrayerHelpers.dpToPxInt(row.getContext(), 3),
                    PrayerHelpers.dpToPxInt(row.getContext(), 9), PrayerHelpers.dpToPxInt(row.getContext(), 3));
            row.setOnClickListener(new AppClickListener(this, tm, 4));

            View dot = new View(getContext());
            dot.setBackground(ThemePalettes.roundedBackground(
                    ThemePalettes.modeAccentColor(tm),
                    sel ? pal.accentGold : pal.textMuted,
                    PrayerHelpers.dpToPxFloat(dot.getContext(), 5), 1));
            LayoutParams dp = new LayoutParams(PrayerHelpers.dpToPxInt(getContext(),10), PrayerHelpers.dpToPxInt(getContext(),10));
            dp.setMarginEnd(PrayerHelpers.dpToPxInt(getContext(),5));
            row.addView(dot, dp);

            TextView lbl = new TextView(getContext());
            lbl.setText(tm.label);
            lbl.setTextColor(sel ? pal.accentGold : pal.textPrimary);
            lbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.5f);
            lbl.setTypeface(Typeface.DEFAULT_BOLD);
            lbl.setMaxLines(1);
            lbl.setIncludeFontPadding(false);
            row.addView(lbl);

            modeFlow.addView(row);
        }
        mode.addView(modeFlow, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        // Random theme
        {
            FlowLayout rndFlow = new FlowLayout(getContext(),
                    PrayerHelpers.dpToPxInt(getContext(),4),PrayerHelpers.dpToPxInt(getContext(),4));
            // The toggle reads the raw shared preference and treats a missing key as off.
            boolean rndOn = prefs.preferences.getBoolean("random_theme_enabled", false);
            rndFlow.addView(PrayerHelpers.createButtonWithDefaults(getContext(),
                    "🎲 Random Theme: " + (rndOn ? "ON" : "OFF"),
                    rndOn ? pal.bgPill : pal.bgCardAlt,
                    rndOn ? pal.accentGold : pal.border,
                    rndOn ? pal.accentGold : pal.textPrimary,
                    10.5f, 8, 3,
                    rndOn ? 2 : pal.borderStrokeLow(),
                    new SettingsToggleAction(this, 1), 1536));

            for (int ri : RandomIntervals.INTERVALS) {
                // Stored interval is clamped to 5..1440 minutes
                boolean sel = PrayerHelpers.clampInt(
                        prefs.preferences.getInt("random_theme_interval_min", 30), 5, 1440) == ri;
                View btn = PrayerHelpers.createButtonWithDefaults(getContext(),
                        ri < 60 ? ri + "m"
                                : (ri % 60 == 0 ? (ri/60) + "h"
                                : (ri/60) + "h " + (ri%60) + "m"),
                        sel ? pal.bgPill : pal.bgCardAlt,
                        sel ? pal.accentGold : pal.border,
                        sel ? pal.accentGold : pal.textPrimary,
                        10.5f, 8, 3,
                        sel ? 2 : pal.borderStrokeLow(),
                        new IntPrefAction(this, ri, 0), 1536);
                // Only the opacity shows that random mode is off; nothing here disables these
                // buttons.
                btn.setAlpha(rndOn ? 1f : 0.5f);
                rndFlow.addView(btn);
            }
            LayoutParams rp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            rp.topMargin = PrayerHelpers.dpToPxInt(getContext(), 5);
            mode.addView(rndFlow, rp);

            TextView hint = new TextView(getContext());
            hint.setText("Random switches theme when the unit wakes or after the chosen time — whichever is later");
            hint.setTextColor(pal.textMuted);
            hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.5f);
            hint.setMaxLines(2);
            hint.setIncludeFontPadding(false);
            hint.setPadding(0, PrayerHelpers.dpToPxInt(hint.getContext(),4), 0, 0);
            mode.addView(hint);
        }

        LayoutParams mp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mp.bottomMargin = PrayerHelpers.dpToPxInt(getContext(), 5);
        leftCol.addView(mode, mp);

        // Card border opacity
        int cb = prefs.getCardBorderOpacity();
        List<Triple> opOpts = new ArrayList<>();
        // The fixed choices are 0, 15, 30, 50, 75 and 100 percent. A stored value outside that
        // list (say 20) highlights no button, but the header still shows "(20%)".
        for (int op : CollectionsKt.listOf(0, 15, 30, 50, 75, 100)) {
            opOpts.add(new Triple(
                    op == 0 ? "0% (Off)" : op + "%",
                    cb == op,
                    new IntPrefAction(this, op, 1)));
        }
        LinearLayout opSec = buildOptionSection(this, pal,
                "CARD BORDER OPACITY (" + cb + "%)", opOpts);
        // Height 0 with weight 1 makes this last card fill whatever height the left column has
        // left.
        leftCol.addView(opSec, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        // ── Right column ─────────────────────────────────────────
        boolean safarOnBoot = prefs.preferences.getBoolean("dua_safar_start", true);
        boolean tasbihBeep = prefs.preferences.getBoolean("tasbih_beep", true);
        // The on/off state is shown twice, as ON/OFF text in each label and as each option's
        // selected flag. Both come from the same preference read.
        LinearLayout car = buildOptionSection(this, pal,
                "CAR HEAD-UNIT CONTROLS",
                CollectionsKt.listOf(
                        new Triple("24h: " + (prefs.is24HourFormat() ? "ON" : "OFF"),
                                prefs.is24HourFormat(), new SettingsToggleAction(this, 2)),
                        new Triple("Auto GPS: " + (prefs.isAutoGpsEnabled() ? "ON" : "OFF"),
                                prefs.isAutoGpsEnabled(), new SettingsToggleAction(this, 4)),
                        new Triple("Adhan Duck: " + (prefs.isAdhanAlertEnabled() ? "ON" : "OFF"),
                                prefs.isAdhanAlertEnabled(), new SettingsToggleAction(this, 5)),
                        new Triple("Safar Boot: " + (safarOnBoot ? "ON" : "OFF"),
                                safarOnBoot, new SettingsToggleAction(this, 6)),
                        new Triple("Tasbih Click: " + (tasbihBeep ? "ON" : "OFF"),
                                tasbihBeep, new SettingsToggleAction(this, 7))
                ));
        LayoutParams cp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        cp.bottomMargin = PrayerHelpers.dpToPxInt(getContext(),5);
        middleCol.addView(car, cp);

        // Asr madhab + calculation method
        List<Triple> algo = new ArrayList<>();
        // Madhab.HANAFI is labelled "Hanafi" and every other madhab entry is labelled "Standard".
        // Madhab and calculation-method options share one section, and a button is highlighted
        // when it matches its own stored preference.
        for (Madhab m : Madhab.ENTRIES)
            algo.add(new Triple(m == Madhab.HANAFI ? "Hanafi" : "Standard",
                    prefs.getAsrMadhab() == m, new AppIconTask(this, m, 4)));
        for (CalculationMethod c : CalculationMethod.ENTRIES)
            algo.add(new Triple(c.label,
                    prefs.getCalcMethod() == c, new AppIconTask(this, c, 5)));

        LinearLayout algoSec = buildOptionSection(this, pal,
                "ASR MADHAB & CALCULATION METHOD", algo);
        LayoutParams ap = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        ap.bottomMargin = PrayerHelpers.dpToPxInt(getContext(), 5);
        middleCol.addView(algoSec, ap);

        // City selector
        String cHeader = "PRAYER & QIBLA CITY ("
                + prefs.getCityName() + " • "
                + (prefs.isAutoGpsEnabled() ? "Auto GPS" : "Manual") + ")";
        LinearLayout cities = buildSection(pal, this, cHeader, pal.accentGold);

        // The field's colours and background are set again on each render because the palette can
        // change between calls.
        searchField.setTextColor(pal.textPrimary);
        searchField.setHintTextColor(pal.textMuted);
        searchField.setBackground(ThemePalettes.roundedBackground(pal.bgCardAlt, pal.border,
                PrayerHelpers.dpToPxFloat(getContext(), 10), pal.borderStrokeLow()));
        LayoutParams slp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        slp.bottomMargin = PrayerHelpers.dpToPxInt(getContext(), 4);
        cities.addView(searchField, slp);

        // The list is refilled before the container goes into a new ScrollView, so it always
        // reflects the preferences being rendered.
        refreshCityList();
        ScrollView scroll = new ScrollView(getContext());
        scroll.setVerticalScrollBarEnabled(true);
        scroll.addView(cityListContainer, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the scroll area take the rest of the city card, and the city
        // card does the same inside the middle column. The list scrolls on its own instead of
        // stretching the screen.
        cities.addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        middleCol.addView(cities, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        // ── Wire columns ─────────────────────────────────────────
        LayoutParams lc = new LayoutParams(0, LayoutParams.MATCH_PARENT, 0.98f);
        lc.setMarginEnd(PrayerHelpers.dpToPxInt(getContext(), 6));
        body.addView(leftCol, lc);

        LayoutParams mc = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.02f);
        body.addView(middleCol, mc);

        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        // Focus is given back only if the field had it before the rebuild, so a keyboard user
        // typing a search keeps typing after a preference change.
        if (keepSearchFocus) searchField.requestFocus();
    }
}
