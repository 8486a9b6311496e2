/*
 * Panel showing installed apps as a searchable grid of cards. The constructor builds a fixed
 * header (title plus search field) above a scroll view holding the grid; bind supplies the app
 * list, palette and strings, and refreshGrid rebuilds every card from apps and query. Typing goes
 * through SearchWatcher, which sets query and calls refreshGrid, and tapping a card launches its
 * package through the AppLauncher. Until bind is called, the list is empty and the midnightBlue
 * palette is in use.
 */
package app.assets;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ui.helpers.LayoutFactory;
import app.ui.helpers.PrayerHelpers;
import kotlin.text.StringsKt;

import com.britetec.mymadanitheme.car.CarLauncherActivity;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class AppListView extends LinearLayout {
    public final AppLauncher launcher;
    public final TextView title;
    public final EditText searchField;
    public final LinearLayout grid;
    /**
     * CarAppEntry objects in display order; refreshGrid filters them but never reorders them.
     */
    public List apps;
    /**
     * Current search text as typed; bind does not reset it, so a rebind keeps the active filter.
     */
    public String query;
    public CarPalette palette;

    public AppListView(CarLauncherActivity carLauncherActivity, AppLauncher appLauncher) {
        super(carLauncherActivity);
        Intrinsics.checkNotNullParameter(appLauncher, "appLauncher");
        this.launcher = appLauncher;
        this.apps = EmptyList.INSTANCE;
        this.query = "";
        this.palette = ThemePalettes.midnightBlue;
        TextView title = new TextView(carLauncherActivity);
        // Scaled pixels, so the text follows the user's font size setting.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        this.title = title;
        EditText searchField = new EditText(carLauncherActivity);
        searchField.setSingleLine(true);
        searchField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        searchField.setPadding(PrayerHelpers.dpToPxInt(carLauncherActivity, 12), PrayerHelpers.dpToPxInt(carLauncherActivity, 8), PrayerHelpers.dpToPxInt(carLauncherActivity, 12), PrayerHelpers.dpToPxInt(carLauncherActivity, 8));
        this.searchField = searchField;
        LinearLayout grid = new LinearLayout(carLauncherActivity);
        // One child per row of cards.
        grid.setOrientation(LinearLayout.VERTICAL);
        this.grid = grid;
        setOrientation(LinearLayout.VERTICAL);
        setPadding(PrayerHelpers.dpToPxInt(carLauncherActivity, 14), PrayerHelpers.dpToPxInt(carLauncherActivity, 10), PrayerHelpers.dpToPxInt(carLauncherActivity, 14), PrayerHelpers.dpToPxInt(carLauncherActivity, 10));
        ViewGroup header = LayoutFactory.createLinearLayout(carLauncherActivity, LinearLayout.HORIZONTAL, Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 gives the title all the width the fixed 280 dp search field leaves
        // free.
        header.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        header.addView(searchField, new LinearLayout.LayoutParams(PrayerHelpers.dpToPxInt(carLauncherActivity, 280), LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        searchField.addTextChangedListener(new SearchWatcher(this, 0));
        ScrollView scroll = new ScrollView(carLauncherActivity);
        scroll.addView(grid);
        // Height 0 with weight 1 lets the scroll view fill whatever height remains below the
        // header.
        LinearLayout.LayoutParams scrollLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        scrollLp.topMargin = PrayerHelpers.dpToPxInt(carLauncherActivity, 10);
        addView(scroll, scrollLp);
    }

    public final void refreshGrid() {
        this.grid.removeAllViews();
        // The query is trimmed by StringsKt.trim and lowercased in the root locale, so matching
        // does not depend on the device locale; labels and package names are only lowercased, not
        // normalized.
        String q = StringsKt.trim((CharSequence) this.query).toString().toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(q, "toLowerCase(...)");
        List filtered;
        // An empty query shows the full list as is, without copying it.
        if (q.length() == 0) {
            filtered = this.apps;
        } else {
            ArrayList matches = new ArrayList();
            for (Object item : this.apps) {
                CarAppEntry entry = (CarAppEntry) item;
                String normalizedLabel = entry.label.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(normalizedLabel, "toLowerCase(...)");
                // An entry is kept if its label or its package name contains the query; for
                // example, "map" keeps an entry labelled "Maps" as well as one whose package name
                // contains "map".
                if (!StringsKt.contains(normalizedLabel, q, false)) {
                    String normalizedPackage = entry.packageName.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(normalizedPackage, "toLowerCase(...)");
                    if (!StringsKt.contains(normalizedPackage, q, false)) {
                        continue;
                    }
                }
                matches.add(entry);
            }
            filtered = matches;
        }
        // One PackageManager is fetched per refresh and shared by every icon loader built below.
        PackageManager pm = getContext().getPackageManager();
        // Rows of five cards; short rows are padded with empty cells
        for (List rowApps : (List<List>) CollectionsKt.chunked(filtered, 5)) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (CarAppEntry entry : (List<CarAppEntry>) rowApps) {
                LinearLayout card = new LinearLayout(getContext());
                card.setOrientation(LinearLayout.HORIZONTAL);
                card.setGravity(Gravity.CENTER_VERTICAL);
                card.setBackground(ThemePalettes.roundedBackground(this.palette.bgCardAlt, this.palette.border, PrayerHelpers.dpToPxFloat(card.getContext(), 14.0f), this.palette.borderStrokeLow()));
                card.setPadding(PrayerHelpers.dpToPxInt(card.getContext(), 8), PrayerHelpers.dpToPxInt(card.getContext(), 8), PrayerHelpers.dpToPxInt(card.getContext(), 8), PrayerHelpers.dpToPxInt(card.getContext(), 8));
                // Kind 0 makes a tap call launcher.launchPackage with this entry's package name.
                card.setOnClickListener(new AppClickListener(this, entry, 0));
                ImageView icon = new ImageView(getContext());
                // AssetCache is keyed by package name and receives AppIconTask as the loader; a
                // null bitmap leaves the image view blank.
                Bitmap bmp = AssetCache.loadBitmap(entry.packageName, new AppIconTask(icon, pm, entry));
                if (bmp != null) {
                    icon.setImageBitmap(bmp);
                }
                icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(PrayerHelpers.dpToPxInt(getContext(), 38), PrayerHelpers.dpToPxInt(getContext(), 38));
                iconLp.setMarginEnd(PrayerHelpers.dpToPxInt(getContext(), 8));
                card.addView(icon, iconLp);
                TextView label = new TextView(getContext());
                label.setText(entry.label);
                label.setTextColor(this.palette.textPrimary);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
                label.setTypeface(Typeface.DEFAULT_BOLD);
                label.setMaxLines(1);
                label.setEllipsize(TextUtils.TruncateAt.END);
                // Width 0 with weight 1 lets the label take the rest of the card, cut to one line
                // with an ellipsis.
                card.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                lp.setMargins(PrayerHelpers.dpToPxInt(getContext(), 4), PrayerHelpers.dpToPxInt(getContext(), 4), PrayerHelpers.dpToPxInt(getContext(), 4), PrayerHelpers.dpToPxInt(getContext(), 4));
                row.addView(card, lp);
            }
            // Example: 12 matches give rows of 5, 5 and 2, and the last row gets 3 spacers of
            // equal weight, so its two cards keep the same width as the cards in full rows.
            int remaining = 5 - rowApps.size();
            for (int i = 0; i < remaining; i++) {
                View dummy = new View(getContext());
                // Spacers are 1 px tall, so they take a share of the width without adding visible
                // height.
                LinearLayout.LayoutParams dummyLp = new LinearLayout.LayoutParams(0, 1, 1.0f);
                dummyLp.setMargins(PrayerHelpers.dpToPxInt(getContext(), 4), PrayerHelpers.dpToPxInt(getContext(), 4), PrayerHelpers.dpToPxInt(getContext(), 4), PrayerHelpers.dpToPxInt(getContext(), 4));
                row.addView(dummy, dummyLp);
            }
            this.grid.addView(row);
        }
    }

    /**
     * Stores the list and palette, restyles the panel, header and search field, then rebuilds the
     * grid; the title shows the size of the full list, not the filtered count.
     */
    public final void bind(List apps, CarPalette pal, CarStrings str) {
        Intrinsics.checkNotNullParameter(apps, "apps");
        Intrinsics.checkNotNullParameter(pal, "pal");
        Intrinsics.checkNotNullParameter(str, "str");
        this.apps = apps;
        this.palette = pal;
        // isUrdu comes from an exact match of navApps against a fixed literal and is only passed
        // on to the text styling helper.
        boolean isUrdu = str.navApps.equals("\u0627\u06cc\u067e\u0633");
        setBackground(ThemePalettes.roundedBackground(pal.bgCard, pal.border, PrayerHelpers.dpToPxFloat(getContext(), 18.0f), pal.borderStrokeHigh()));
        this.title.setText(str.allApps + " (" + apps.size() + ")");
        this.title.setTextColor(pal.accentGold);
        PrayerHelpers.applyTextStyleWithDefaults(this.title, isUrdu, 16.0f, 21.0f, true, 16);
        this.searchField.setHint(str.searchAppsHint);
        this.searchField.setTextColor(pal.textPrimary);
        this.searchField.setHintTextColor(pal.textMuted);
        PrayerHelpers.applyTextStyleWithDefaults(this.searchField, isUrdu, 14.0f, 17.0f, false, 24);
        this.searchField.setBackground(ThemePalettes.roundedBackground(pal.bgCardAlt, pal.border, PrayerHelpers.dpToPxFloat(getContext(), 14.0f), pal.borderStrokeLow()));
        refreshGrid();
    }
}
