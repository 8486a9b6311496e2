/*
 * Builds a two-column panel entirely in its constructor and keeps every child view in a final
 * field so that other code can fill them in later. The left column stacks a date navigation row, a
 * details row and a content column that takes the remaining height. The right column stacks a
 * CompassView over two labels, a tappable header with an info button, and a footer. Five buttons
 * and the header get listener objects that receive this instance plus a small index. The
 * constructor stores prefs and onDateChanged as given but never reads them.
 */
package app.assets;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.helpers.LayoutFactory;
import app.ui.helpers.PrayerHelpers;
import com.britetec.mymadanitheme.car.CarLauncherActivity;
import kotlin.jvm.internal.Intrinsics;

public final class DateNavView extends LinearLayout {
    /**
     * These two fields are the only mutable state here, and the constructor leaves them at the
     * Java defaults of 0 and false.
     */
    public int selectedIndex;
    public boolean expanded;
    public final LinearLayout leftPanel;
    public final LinearLayout rightPanel;
    public final TextView dateTitle;
    public final TextView subtitle;
    public final LinearLayout detailsRow;
    public final LinearLayout contentColumn;
    public final CompassView compass;
    public final TextView mainLabel;
    public final TextView secondaryLabel;
    public final LinearLayout headerRow;
    public final TextView titleText;
    public final TextView extraText;
    public final TextView footerText;
    public final TextView prevButton;
    public final TextView nextButton;
    public final TextView minusDayButton;
    public final TextView plusDayButton;
    public final TextView infoButton;
    public final AppPreferences prefs;
    public final LauncherSupplier onDateChanged;

    /**
     * Before any view is built, prefs goes through Intrinsics.checkNotNullParameter, but
     * onDateChanged gets no such call. The activity goes to super and to every child view
     * constructor.
     */
    public DateNavView(CarLauncherActivity activity, AppPreferences prefs, LauncherSupplier onDateChanged) {
        super(activity);
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        this.prefs = prefs;
        this.onDateChanged = onDateChanged;

        LinearLayout leftLayout = new LinearLayout(activity);
        // rightPanel, contentColumn and headerRow are vertical as well.
        leftLayout.setOrientation(LinearLayout.VERTICAL);
        leftLayout.setPadding(PrayerHelpers.dpToPxInt(activity, 12), PrayerHelpers.dpToPxInt(activity, 10), PrayerHelpers.dpToPxInt(activity, 12), PrayerHelpers.dpToPxInt(activity, 10));
        this.leftPanel = leftLayout;

        LinearLayout rightLayout = new LinearLayout(activity);
        rightLayout.setOrientation(LinearLayout.VERTICAL);
        rightLayout.setPadding(PrayerHelpers.dpToPxInt(activity, 14), PrayerHelpers.dpToPxInt(activity, 12), PrayerHelpers.dpToPxInt(activity, 14), PrayerHelpers.dpToPxInt(activity, 12));
        this.rightPanel = rightLayout;

        TextView dateTitleView = new TextView(activity);
        // Text sizes in scaled pixels follow the user's font scale.
        dateTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        dateTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        dateTitleView.setGravity(Gravity.CENTER);
        this.dateTitle = dateTitleView;

        TextView subtitleView = new TextView(activity);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        subtitleView.setTypeface(Typeface.DEFAULT_BOLD);
        subtitleView.setGravity(Gravity.CENTER);
        this.subtitle = subtitleView;

        LinearLayout detailsLayout = new LinearLayout(activity);
        // detailsRow places its children side by side.
        detailsLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.detailsRow = detailsLayout;

        LinearLayout contentLayout = new LinearLayout(activity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.contentColumn = contentLayout;

        this.compass = new CompassView(activity);

        TextView mainLabelView = new TextView(activity);
        mainLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
        mainLabelView.setTypeface(Typeface.DEFAULT_BOLD);
        mainLabelView.setGravity(Gravity.CENTER);
        this.mainLabel = mainLabelView;

        TextView secondaryLabelView = new TextView(activity);
        secondaryLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        secondaryLabelView.setGravity(Gravity.CENTER);
        this.secondaryLabel = secondaryLabelView;

        LinearLayout headerLayout = new LinearLayout(activity);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setPadding(PrayerHelpers.dpToPxInt(activity, 10), PrayerHelpers.dpToPxInt(activity, 8), PrayerHelpers.dpToPxInt(activity, 10), PrayerHelpers.dpToPxInt(activity, 8));
        this.headerRow = headerLayout;

        TextView titleTextView = new TextView(activity);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.5f);
        titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        titleTextView.setMaxLines(1);
        // The title stays on one line and is cut with an end ellipsis, so a long title cannot push
        // infoButton out of the shared row.
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setIncludeFontPadding(false);
        this.titleText = titleTextView;

        TextView extraTextView = new TextView(activity);
        extraTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        // extraText takes no space in the header until its visibility is changed.
        extraTextView.setVisibility(View.GONE);
        extraTextView.setPadding(0, PrayerHelpers.dpToPxInt(activity, 4), 0, 0);
        this.extraText = extraTextView;

        TextView footerTextView = new TextView(activity);
        footerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        this.footerText = footerTextView;

        // The root is horizontal so that the two panels added at the end sit side by side.
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(PrayerHelpers.dpToPxInt(activity, 4), PrayerHelpers.dpToPxInt(activity, 4), PrayerHelpers.dpToPxInt(activity, 4), PrayerHelpers.dpToPxInt(activity, 4));

        // Children are added to this row below in the order prev, dateTitle, next, minusDay,
        // subtitle, plusDay.
        ViewGroup dateRow = LayoutFactory.createLinearLayout(activity, LinearLayout.HORIZONTAL, Gravity.CENTER_VERTICAL);

        // The four date buttons share their colour arguments and differ in label, text size, two
        // int arguments and the DayStepListener index 0 to 3. That index is what tells the buttons
        // apart inside the shared listener class, so keep it unique when adding a button.
        this.prevButton = PrayerHelpers.createButtonWithDefaults(activity, "‹", Color.DKGRAY, Color.GRAY, Color.WHITE, 16.0f, 12, 4, 0, new DayStepListener(this, 0), 1792);
        this.nextButton = PrayerHelpers.createButtonWithDefaults(activity, "›", Color.DKGRAY, Color.GRAY, Color.WHITE, 16.0f, 12, 4, 0, new DayStepListener(this, 1), 1792);
        this.minusDayButton = PrayerHelpers.createButtonWithDefaults(activity, "-1d", Color.DKGRAY, Color.GRAY, Color.WHITE, 12.0f, 8, 4, 0, new DayStepListener(this, 2), 1792);
        this.plusDayButton = PrayerHelpers.createButtonWithDefaults(activity, "+1d", Color.DKGRAY, Color.GRAY, Color.WHITE, 12.0f, 8, 4, 0, new DayStepListener(this, 3), 1792);

        dateRow.addView(this.prevButton);
        // Width 0 with weight 1 makes dateTitle take whatever width the fixed buttons leave, which
        // keeps prev and next pinned to its sides.
        dateRow.addView(this.dateTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        dateRow.addView(this.nextButton);
        LinearLayout.LayoutParams minusDayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        minusDayParams.setMarginStart(PrayerHelpers.dpToPxInt(activity, 10));
        dateRow.addView(this.minusDayButton, minusDayParams);
        // subtitle gets a fixed width (34 through dpToPxInt) between the -1d and +1d buttons, so
        // changing text length does not shift them.
        dateRow.addView(this.subtitle, new LinearLayout.LayoutParams(PrayerHelpers.dpToPxInt(activity, 34), LinearLayout.LayoutParams.WRAP_CONTENT));
        dateRow.addView(this.plusDayButton);
        this.leftPanel.addView(dateRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams detailsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        detailsParams.topMargin = PrayerHelpers.dpToPxInt(activity, 6);
        this.leftPanel.addView(this.detailsRow, detailsParams);

        // Height 0 with weight 1 lets contentColumn fill the vertical space that the date row and
        // details row leave in leftPanel.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        contentParams.topMargin = PrayerHelpers.dpToPxInt(activity, 4);
        this.leftPanel.addView(this.contentColumn, contentParams);

        this.rightPanel.setGravity(Gravity.CENTER_HORIZONTAL);
        // The compass takes the right column's spare height in the same way, so the views below
        // keep their wrapped heights and the compass is what shrinks on a short screen.
        this.rightPanel.addView(this.compass, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));

        LinearLayout.LayoutParams mainLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mainLabelParams.topMargin = PrayerHelpers.dpToPxInt(activity, 6);
        this.rightPanel.addView(this.mainLabel, mainLabelParams);

        LinearLayout.LayoutParams secondaryLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        secondaryLabelParams.topMargin = PrayerHelpers.dpToPxInt(activity, 2);
        this.rightPanel.addView(this.secondaryLabel, secondaryLabelParams);

        LinearLayout titleRow = new LinearLayout(activity);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);

        // The info button uses index 4 on the same listener class as the date buttons.
        this.infoButton = PrayerHelpers.createButtonWithDefaults(activity, "i", Color.DKGRAY, Color.GRAY, Color.WHITE, 12.0f, 9, 3, 0, new DayStepListener(this, 4), 1792);

        titleRow.addView(this.titleText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        titleRow.addView(this.infoButton);
        this.headerRow.addView(titleRow);
        this.headerRow.addView(this.extraText);
        // A tap on headerRow that infoButton does not take, because it has its own listener, goes
        // to HeaderClickListener with index 0.
        this.headerRow.setOnClickListener(new HeaderClickListener(this, 0));

        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerParams.topMargin = PrayerHelpers.dpToPxInt(activity, 12);
        this.rightPanel.addView(this.headerRow, headerParams);

        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        footerParams.topMargin = PrayerHelpers.dpToPxInt(activity, 10);
        this.rightPanel.addView(this.footerText, footerParams);

        // Both panels use width 0 with weights, so they split the width left after the margin in
        // the ratio 1.45 to 0.95. For example, with 960 px available, the left panel gets 1.45/2.4
        // × 960 = 580 px and the right panel gets 380 px.
        LinearLayout.LayoutParams leftPanelParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.45f);
        leftPanelParams.setMarginEnd(PrayerHelpers.dpToPxInt(activity, 10));
        addView(this.leftPanel, leftPanelParams);
        addView(this.rightPanel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.95f));
    }

}
