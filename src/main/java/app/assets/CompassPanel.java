/*
 * Builds and refreshes a car-screen compass panel that shows the bearing and distance from the
 * saved location to a chosen destination, plus turn guidance and a status line about the heading
 * source. The constructor creates every child view once and arranges two weighted columns, text
 * and controls on one side and the needle on the other, with a hidden full-screen overlay on top.
 * updateViews is the single refresh path: it recomputes bearing, alignment and colours from prefs,
 * destination, reading, theme and scale and restyles every view. setDestination, cycleDestination
 * and the destination chips all route through setDestination, which persists the choice and then
 * calls updateViews. Swipes are read only while the overlay is hidden, and a height change
 * recomputes scale before posting a runnable.
 */
package app.assets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import com.britetec.mymadanitheme.car.CarLauncherActivity;

import app.islamic.model.CompassDestination;
import app.islamic.model.Orientation;
import app.islamic.model.PrayerCalculator;
import app.islamic.model.QiblaInfo;
import app.ui.helpers.LayoutFactory;
import app.ui.helpers.PrayerHelpers;
import java.util.List;
import java.util.Locale;
import kotlin.NoWhenBranchMatchedException;
import java.util.Iterator;
import kotlin.collections.CollectionsKt;
import app.settings.Language;

/**
 * A FrameLayout whose first child is the two-column root and whose second child is the overlay, so
 * the overlay draws above the root when it is visible.
 */
public final class CompassPanel extends FrameLayout {

    public final AppPreferences prefs;
    public final LauncherFunction listener;
    /**
     * Palette read by updateViews and setExpanded; it starts as midnightBlue and is read again on
     * every refresh.
     */
    public CarPalette theme = ThemePalettes.midnightBlue;
    /**
     * Label set used for the header, hint and status texts; it starts with English labels, while
     * prefs.getLanguage() separately picks the Urdu or English destination names.
     */
    public CarStrings strings = PrayerHelpers.getLabels(Language.ENGLISH);
    /**
     * The selected destination. It is read from prefs in the constructor and changed only through
     * setDestination.
     */
    public CompassDestination destination;
    public final List<CompassDestination> destinations;
    /**
     * Latest heading data. updateViews reads its heading, source, tilt, roll, speed and
     * interference flag, and a fresh CarTelemetry is the starting value.
     */
    public CarTelemetry reading = new CarTelemetry();
    /**
     * True while the destination overlay is showing; both touch handlers skip the gesture detector
     * while it is set.
     */
    public boolean expanded;
    /**
     * Size multiplier derived from view height in onSizeChanged and kept between 0.55 and 1.4.
     * Every scaledPx call and text size in updateViews multiplies by it.
     */
    public float scale = 1f;
    public boolean aligned;
    public boolean calibrating;
    /**
     * Last texts and flags computed by updateViews, kept on the instance so they can be read after
     * a refresh.
     */
    public String bearingText = "";
    public String turnText = "";
    public String status = "";

    public final LinearLayout root;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView bearingView;
    public final TextView turnView;
    public final TextView routeView;
    public final CompassView needleView;
    public final TextView statusView;
    public final TextView destinationButton;
    public final TextView prevButton;
    public final TextView nextButton;
    public final LinearLayout dotsLayout;
    public final TextView hintView;
    public final FrameLayout overlay;
    public final LinearLayout listLayout;
    public final GestureDetector gestureDetector;


    /**
     * Creates the child views before building the columns because createCompassColumn and
     * createNeedleColumn only add existing fields to the layout. listLayout must be assigned
     * before createOverlay, which wraps it in a ScrollView. The constructor does not call
     * updateViews, so texts and colours stay unset until that runs.
     */
    public CompassPanel(CarLauncherActivity activity, AppPreferences prefs, LauncherFunction listener) {
        super(activity);
        this.prefs = prefs;
        this.listener = listener;
        // The ordinal of a destination is used as its index in this list by cycleDestination, so
        // the list must keep the enum's declaration order.
        this.destinations = CompassDestination.entries;
        destination = prefs.getCompassDest();

        root = LayoutFactory.createLinearLayout(activity, LinearLayout.HORIZONTAL, Gravity.CENTER_VERTICAL);
        root.setPadding(PrayerHelpers.dpToPxInt(activity,14), PrayerHelpers.dpToPxInt(activity,10), PrayerHelpers.dpToPxInt(activity,14), PrayerHelpers.dpToPxInt(activity,10));

        titleView = new TextView(activity);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        subtitleView = new TextView(activity);
        subtitleView.setMaxLines(2);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);

        bearingView = new TextView(activity);
        bearingView.setTypeface(Typeface.DEFAULT_BOLD);
        bearingView.setMaxLines(1);
        bearingView.setIncludeFontPadding(false);

        turnView = new TextView(activity);
        turnView.setTypeface(Typeface.DEFAULT_BOLD);
        turnView.setMaxLines(1);
        turnView.setIncludeFontPadding(false);

        routeView = new TextView(activity);
        routeView.setMaxLines(2);
        routeView.setEllipsize(TextUtils.TruncateAt.END);

        statusView = new TextView(activity);
        statusView.setTypeface(Typeface.DEFAULT_BOLD);
        statusView.setMaxLines(1);
        statusView.setEllipsize(TextUtils.TruncateAt.END);

        destinationButton = new TextView(activity);
        destinationButton.setTypeface(Typeface.DEFAULT_BOLD);
        // Centres the label inside the wide middle button.
        destinationButton.setGravity(Gravity.CENTER);
        destinationButton.setMaxLines(1);
        destinationButton.setEllipsize(TextUtils.TruncateAt.END);

        prevButton = new TextView(activity);
        prevButton.setText("‹");
        prevButton.setTypeface(Typeface.DEFAULT_BOLD);
        prevButton.setGravity(Gravity.CENTER);
        prevButton.setIncludeFontPadding(false);

        nextButton = new TextView(activity);
        nextButton.setText("›");
        nextButton.setTypeface(Typeface.DEFAULT_BOLD);
        nextButton.setGravity(Gravity.CENTER);
        nextButton.setIncludeFontPadding(false);

        hintView = new TextView(activity);
        hintView.setGravity(Gravity.CENTER);
        hintView.setMaxLines(2);

        dotsLayout = LayoutFactory.createLinearLayout(activity, LinearLayout.HORIZONTAL, Gravity.CENTER);

        needleView = new CompassView(activity);

        // Both columns use width 0 with weights 1.05 and 0.95, so the text column gets about 52.5%
        // of the leftover width and the needle about 47.5%.
        root.addView(createCompassColumn(activity), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.05f));
        root.addView(createNeedleColumn(activity), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.95f));
        // The root is added first and fills the frame, so the overlay added later stacks above it.
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listLayout = createDestinationList(activity);
        overlay = createOverlay(activity);
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Swipes on the panel go to SwipeGestureListener, which receives this view and the
        // activity.
        gestureDetector = new GestureDetector(activity, new SwipeGestureListener(this, activity));
    }

    /**
     * Returns full-width, wrap-height params with a top margin converted from dp. For example,
     * topDp 12 on a density-2 screen gives a 24 px margin.
     */
    public static final LinearLayout.LayoutParams topMarginParams(CarLauncherActivity activity, int topDp) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = PrayerHelpers.dpToPxInt(activity, topDp);
        return params;
    }

    /**
     * Stacks title, subtitle and route at the top, then bearing, turn and status in the middle,
     * then the prev/destination/next row, dots and hint. Spacers weighted 0.45, 1, 1 and 0.45
     * share the leftover height, so the middle block sits centred while the outer gaps stay
     * smaller.
     */
    private LinearLayout createCompassColumn(CarLauncherActivity activity) {
        final LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(PrayerHelpers.dpToPxInt(activity, 10), PrayerHelpers.dpToPxInt(activity, 6), PrayerHelpers.dpToPxInt(activity, 14), PrayerHelpers.dpToPxInt(activity, 6));

        addSpacer(column, activity, 0.45f);
        column.addView(titleView, topMarginParams(activity, 0));
        column.addView(subtitleView, topMarginParams(activity, 2));
        column.addView(routeView, topMarginParams(activity, 4));
        addSpacer(column, activity, 1.0f);
        column.addView(bearingView, topMarginParams(activity, 0));
        column.addView(this.turnView, topMarginParams(activity, 4));

        // Status uses wrap-content width instead of topMarginParams so its rounded pill background
        // hugs the text instead of spanning the column.
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        statusParams.topMargin = PrayerHelpers.dpToPxInt(activity, 10);
        column.addView(this.statusView, statusParams);
        addSpacer(column, activity, 1.0f);

        // Each control passes a fixed code to ControlClickListener: 0 for prev, 1 for next, 2 for
        // the destination button, and 3 for the overlay in createOverlay.
        prevButton.setOnClickListener(new ControlClickListener(this, 0));
        nextButton.setOnClickListener(new ControlClickListener(this, 1));
        destinationButton.setOnClickListener(new ControlClickListener(this, 2));

        LinearLayout buttonRow = LayoutFactory.createLinearLayout(activity, LinearLayout.HORIZONTAL, Gravity.CENTER_VERTICAL);
        // The arrow buttons start at 42 dp square, and the centre button takes the remaining width
        // by weight. updateViews later replaces these sizes with scaledPx(64).
        buttonRow.addView(this.prevButton, new LinearLayout.LayoutParams(PrayerHelpers.dpToPxInt(activity, 42), PrayerHelpers.dpToPxInt(activity, 42)));
        buttonRow.addView(this.destinationButton, new LinearLayout.LayoutParams(0, PrayerHelpers.dpToPxInt(activity, 42), 1.0f));
        buttonRow.addView(nextButton, new LinearLayout.LayoutParams(PrayerHelpers.dpToPxInt(activity, 42), PrayerHelpers.dpToPxInt(activity, 42)));

        column.addView(buttonRow, topMarginParams(activity, 0));
        column.addView(dotsLayout, topMarginParams(activity, 12));
        column.addView(hintView, topMarginParams(activity, 6));
        addSpacer(column, activity, 0.45f);

        return column;
    }

    /**
     * Adds an invisible Space with zero height and the given weight, so it only absorbs leftover
     * vertical space in proportion to v.
     */
    public static final void addSpacer(LinearLayout column, CarLauncherActivity activity, float v) {
        final Space space = new Space(activity);
        column.addView(space, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, v));
    }

    /**
     * Wraps the needle in a padded FrameLayout so the needle fills the column minus 8 dp sides and
     * 6 dp top and bottom.
     */
    private FrameLayout createNeedleColumn(CarLauncherActivity activity) {
        final FrameLayout holder = new FrameLayout(activity);
        holder.setPadding(PrayerHelpers.dpToPxInt(activity, 8), PrayerHelpers.dpToPxInt(activity, 6), PrayerHelpers.dpToPxInt(activity, 8), PrayerHelpers.dpToPxInt(activity, 6));

        holder.addView(needleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        return holder;
    }

    private FrameLayout createOverlay(CarLauncherActivity activity) {
        final FrameLayout overlay = new FrameLayout(activity);
        // The overlay starts GONE, and setExpanded is the only place that shows it.
        overlay.setVisibility(GONE);
        // Alpha 215 of 255 leaves the panel behind faintly visible through the dim layer.
        overlay.setBackgroundColor(Color.argb(215, 6, 10, 20));
        // The click listener with code 3 covers taps on the dim area outside the list.
        overlay.setOnClickListener(new ControlClickListener(this, 3));

        final ScrollView scrollView = new ScrollView(activity);
        // listLayout goes inside a ScrollView so rows taller than the screen can scroll. The
        // ScrollView is centred at wrap height with 20 dp side margins and 16 dp top and bottom
        // margins.
        scrollView.addView(listLayout);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        int marginDp = PrayerHelpers.dpToPxInt(activity, 20);
        int marginVertical = PrayerHelpers.dpToPxInt(activity, 16);
        params.setMargins(marginDp, marginVertical, marginDp, marginVertical);

        overlay.addView(scrollView, params);
        return overlay;
    }

    /**
     * Converts a design size to pixels by applying scale first and then dp conversion, with a
     * floor of 1 dp. For example, 64 at scale 0.75 gives 48 dp, which is 144 px at density 3.
     */
    public final int scaledPx(float value) {
        Context ctx = getContext();
        int px = PrayerHelpers.roundFloatToInt(value * this.scale);
        return PrayerHelpers.dpToPxInt(ctx, px < 1 ? 1 : px);
    }

    /**
     * Order matters here: the field and preference are updated first, then the overlay is closed,
     * then the listener is told, and finally every view is redrawn from the new destination. The
     * preference is written with apply(), so the disk write happens asynchronously.
     */
    public final void setDestination(CompassDestination newDest) {
        destination = newDest;
        prefs.preferences.edit().putString("compass_dest", newDest.name()).apply();
        setExpanded(false);
        listener.invoke(newDest);
        updateViews();
    }

    /**
     * Steps through the list with wrap-around. With 10 entries, ordinal 0 and delta -1 give
     * (-1+10)%10 = 9, the last entry, and ordinal 9 and delta +1 give 20%10 = 0. Adding size once
     * keeps the sum non-negative only for deltas of -size or larger.
     */
    public final void cycleDestination(int delta) {
        final int index = destination.ordinal() + delta;
        setDestination(destinations.get((index + destinations.size()) % destinations.size()));
    }

    /**
     * Collapsing only hides the overlay and leaves its old chips in place. Expanding rebuilds the
     * whole list from the current destination, theme and language, so it reflects any change made
     * since it was last shown.
     */
    public final void setExpanded(boolean b) {
        expanded = b;
        overlay.setVisibility(b ? VISIBLE : GONE);
        if (b) {
            boolean isUrdu = prefs.getLanguage() == Language.URDU;

            // Clearing first keeps repeated openings from stacking duplicate headers and rows.
            listLayout.removeAllViews();
            listLayout.setBackground(ThemePalettes.roundedBackground(theme.bgCard, theme.accentGold, PrayerHelpers.dpToPxFloat(getContext(), 20.0f), 2));

            TextView header = new TextView(getContext());
            String citiesText = strings.switchCity.concat(" (10)");
            header.setText(citiesText);
            header.setTextColor(theme.accentGold);
            PrayerHelpers.applyTextStyleWithDefaults(header, isUrdu, 16, 21, true, 16);
            header.setPadding(0, 0, 0, PrayerHelpers.dpToPxInt(header.getContext(), 10));
            listLayout.addView(header);

            // Destinations are laid out in rows of five chips
            for (Object rowItem : CollectionsKt.chunked(destinations, 5)) {
                List<CompassDestination> row = (List<CompassDestination>) rowItem;
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);

                for (CompassDestination dest : row) {
                    // The selected chip gets the pill background, a marker-coloured border 2 thick
                    // and a marker-coloured name. The others use the alternate card colour and the
                    // theme border.
                    boolean isSelected = dest == destination;
                    int markerColor = ThemePalettes.compassDestColor(dest, theme.isNightRed);

                    LinearLayout chip = new LinearLayout(getContext());
                    chip.setOrientation(LinearLayout.VERTICAL);
                    chip.setGravity(Gravity.CENTER);

                    int chipBg = isSelected ? theme.bgPill : theme.bgCardAlt;
                    int chipBorder = isSelected ? markerColor : theme.border;
                    chip.setBackground(ThemePalettes.roundedBackground(chipBg, chipBorder, PrayerHelpers.dpToPxFloat(chip.getContext(), 14.0f), isSelected ? 2 : theme.borderStrokeLow()));

                    int padH = PrayerHelpers.dpToPxInt(chip.getContext(), 6);
                    int padV = PrayerHelpers.dpToPxInt(chip.getContext(), 10);
                    chip.setPadding(padH, padV, PrayerHelpers.dpToPxInt(chip.getContext(), 6), PrayerHelpers.dpToPxInt(chip.getContext(), 10));

                    // Chips pass code 1 to DestinationClickListener, while the progress dots built
                    // in updateViews pass code 0.
                    chip.setOnClickListener(new DestinationClickListener(this, dest, 1));

                    ImageView image = new ImageView(getContext());
                    Bitmap bitmap = AssetCache.getGumbadBitmap(image.getContext(), dest);
                    image.setImageBitmap(bitmap);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // CircleOutlineProvider together with setClipToOutline crops the bitmap to the
                    // provider's outline within its 58 dp square container.
                    image.setOutlineProvider(new CircleOutlineProvider());
                    image.setClipToOutline(true);

                    FrameLayout imageContainer = new FrameLayout(getContext());
                    int containerBg = theme.bgCard;
                    int containerStroke = isSelected ? markerColor : theme.border;
                    // The ring around the image thickens from 2 to 3 when selected, and a 2 dp
                    // padding keeps the image inside the ring.
                    imageContainer.setBackground(ThemePalettes.roundedBackground(containerBg, containerStroke, PrayerHelpers.dpToPxFloat(imageContainer.getContext(), 29.0f), isSelected ? 3 : 2));

                    int imageEdge = PrayerHelpers.dpToPxInt(imageContainer.getContext(), 2);
                    imageContainer.setPadding(imageEdge, imageEdge, imageEdge, imageEdge);
                    imageContainer.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    chip.addView(imageContainer, new LinearLayout.LayoutParams(PrayerHelpers.dpToPxInt(getContext(), 58), PrayerHelpers.dpToPxInt(getContext(), 58)));

                    TextView nameText = new TextView(getContext());
                    nameText.setText(isUrdu ? dest.nameUr : dest.nameEn);
                    nameText.setTextColor(isSelected ? markerColor : theme.textPrimary);
                    PrayerHelpers.applyTextStyleWithDefaults(nameText, isUrdu, 13.0f, 17.0f, true, 16);
                    nameText.setGravity(Gravity.CENTER);
                    nameText.setMaxLines(1);
                    nameText.setEllipsize(TextUtils.TruncateAt.END);
                    nameText.setPadding(0, PrayerHelpers.dpToPxInt(nameText.getContext(), 4), 0, 0);
                    chip.addView(nameText);

                    // Width 0 with weight 1 splits each row evenly among its chips, with a 4 dp
                    // margin on every side.
                    LinearLayout.LayoutParams chipParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                    int margin = PrayerHelpers.dpToPxInt(getContext(), 4);
                    chipParams.setMargins(margin, margin, margin, margin);
                    rowLayout.addView(chip, chipParams);
                }

                listLayout.addView(rowLayout);
            }
        }
    }

    private LinearLayout createDestinationList(CarLauncherActivity activity) {
        final LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(PrayerHelpers.dpToPxInt(activity, 14), PrayerHelpers.dpToPxInt(activity, 12), PrayerHelpers.dpToPxInt(activity, 14), PrayerHelpers.dpToPxInt(activity, 12));
        return list;
    }

    /**
     * Builds the turn hint. PARKED_NORTH_UP yields an empty string, which updateViews uses to hide
     * turnView. A positive delta means Right, so 12.4 gives "Turn Right 12°" and -30.6 gives "Turn
     * Left 31°"; only the magnitude is rounded.
     */
    public static String describeTurn(float delta, boolean isAligned, HeadingSource mode) {
        if (mode == HeadingSource.PARKED_NORTH_UP) return "";
        if (isAligned) return "Aligned ✓";
        String direction = delta > 0f ? "Right" : "Left";
        int amount = PrayerHelpers.roundFloatToInt(Math.abs(delta));
        return "Turn " + direction + " " + amount + "°";
    }

    /**
     * Builds the status line from the reading. A rounded roll of magnitude 2 or more is appended
     * with an explicit sign, so 3 becomes " • Roll +3°" and -5 becomes " • Roll -5°", while 1.4
     * rounds to 1 and is omitted.
     */
    public final String describeReading(CarTelemetry reading) {
        String tilt = reading.tiltMode == Orientation.UPRIGHT ? "Upright" : "Flat";
        int roll = PrayerHelpers.roundFloatToInt(reading.rollDegrees);
        String rollText = Math.abs(roll) < 2 ? "" : " • Roll " + (roll > 0 ? "+" + roll : String.valueOf(roll)) + "°";

        // Branches on the position of headingSource among its constants. Position 0 shows the
        // rounded heading and speed, position 1 shows the calibration text while interference is
        // flagged or heading, tilt and roll otherwise, and position 2 shows only the parked label.
        return switch (reading.headingSource.ordinal()) {
            case 0 -> strings.gpsHeadingMode + " (" + PrayerHelpers.roundFloatToInt(reading.headingDegrees) + "° • " + reading.speedKmh + " km/h)" + rollText;
            case 1 -> reading.magneticInterference ? strings.sensorCompassMode.concat(" • Calibrate ∞") : strings.sensorCompassMode + " (" + PrayerHelpers.roundFloatToInt(reading.headingDegrees) + "° • " + tilt + rollText + ")";
            case 2 -> strings.parkedNorthMode;
            // Any further heading-source constant ends the refresh with
            // NoWhenBranchMatchedException.
            default -> throw new NoWhenBranchMatchedException();
        };
    }

    /**
     * Recomputes everything from the stored state and restyles each view; it has no other inputs
     * and can be called repeatedly. Views are styled in place, but the progress dots are torn down
     * and rebuilt on each call.
     */
    public final void updateViews() {
        boolean isUrdu = prefs.getLanguage() == Language.URDU;

        // Bearing and distance run from the saved coordinates to the destination; angleDifference
        // then gives the signed turn from the current heading, which describeTurn reads as Right
        // when positive.
        QiblaInfo qibla = PrayerCalculator.bearingAndDistance(prefs.getLatitude(), prefs.getLongitude(), destination.latitude, destination.longitude);
        double qiblaBearing = qibla.bearingDegrees;
        float relativeBearing = PrayerCalculator.angleDifference(reading.headingDegrees, qiblaBearing);
        boolean parkedNorthUp = reading.headingSource == HeadingSource.PARKED_NORTH_UP;

        // Within 6 degrees of the target bearing counts as aligned
        aligned = !parkedNorthUp && Math.abs(relativeBearing) <= 6f;
        calibrating = reading.magneticInterference;

        // The accent switches to emerald only when aligned and not in night-red mode. Night-red
        // always keeps the destination's own colour so the screen stays in that palette.
        int displayColor = aligned && !theme.isNightRed ? theme.accentEmerald : ThemePalettes.compassDestColor(destination, theme.isNightRed);
        String displayName = isUrdu ? destination.nameUr : destination.nameEn;
        String subtitle = isUrdu ? destination.subtitleUr : destination.subtitleEn;

        // 1. Root Rect Background
        root.setBackground(ThemePalettes.roundedBackground(theme.bgCard, theme.border, PrayerHelpers.dpToPxFloat(getContext(), 18.0f), theme.borderStrokeHigh()));

        // 2. Arrow buttons sizing & layout params
        final int arrowDimen = scaledPx(64.0f);
        // The instanceof checks skip resizing when a button is not yet inside a LinearLayout. When
        // it is, all three buttons get the same scaled height, so at scale 1 the arrows become 64
        // dp squares.
        LinearLayout.LayoutParams prevParams = prevButton.getLayoutParams() instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) prevButton.getLayoutParams() : null;
        if (prevParams != null) {
            prevParams.width = arrowDimen;
            prevParams.height = arrowDimen;
            prevParams.setMarginEnd(scaledPx(10.0f));
            prevButton.setLayoutParams(prevParams);
        }

        LinearLayout.LayoutParams nextParams = nextButton.getLayoutParams() instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) nextButton.getLayoutParams() : null;
        if (nextParams != null) {
            nextParams.width = arrowDimen;
            nextParams.height = arrowDimen;
            nextParams.setMarginStart(scaledPx(10.0f));
            nextButton.setLayoutParams(nextParams);
        }

        // 3. Destination Center Button Params
        LinearLayout.LayoutParams destParams = destinationButton.getLayoutParams() instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) destinationButton.getLayoutParams() : null;
        if (destParams != null) {
            destParams.height = arrowDimen;
            destinationButton.setLayoutParams(destParams);
        }
        destinationButton.setPadding(scaledPx(14.0f), 0, scaledPx(14.0f), 0);
        statusView.setPadding(scaledPx(14.0f), scaledPx(6.0f), scaledPx(14.0f), scaledPx(6.0f));

        // 4. Typography & Status text updates
        titleView.setText(displayName);
        titleView.setTextColor(displayColor);
        PrayerHelpers.applyTextStyleWithDefaults(titleView, isUrdu, 42.0f * scale, 38.0f * scale, true, 16);

        subtitleView.setText(subtitle);
        subtitleView.setTextColor(theme.textPrimary);
        PrayerHelpers.applyTextStyleWithDefaults(subtitleView, isUrdu, 25.0f * scale, 24.0f * scale, false, 16);

        // Locale.US fixes the grouping separator, so a distance of 1234.6 km renders as "1,235 km"
        // on any device locale.
        String routeString = prefs.getCityName() + " → " + displayName + " • " +
                String.format(Locale.US, "%,d km", PrayerHelpers.roundToInt(qibla.distanceKm));
        routeView.setText(routeString);
        routeView.setTextColor(theme.textSecondary);
        PrayerHelpers.applyTextStyleWithDefaults(routeView, isUrdu, 19.0f * scale, 19.0f * scale, false, 16);

        // The cached bearingText comes from the rounded bearing plus the cardinal label provided
        // by QiblaInfo.
        bearingText = PrayerHelpers.roundToInt(qiblaBearing) + "° " + qibla.cardinalDirection;
        bearingView.setText(bearingText);
        bearingView.setTextColor(theme.textPrimary);
        // Sizes in scaled pixels follow the user's font scale as well as this view's scale.
        bearingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 46.0f * scale);

        turnText = describeTurn(relativeBearing, aligned, reading.headingSource);
        turnView.setText(turnText);
        // An empty turn text removes the line from layout instead of leaving a blank gap, which
        // happens in parked north-up mode.
        turnView.setVisibility(turnText.length() == 0 ? GONE : VISIBLE);
        turnView.setTextColor(displayColor);
        turnView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26.0f * scale);

        status = describeReading(reading);
        // Magnetic interference overrides the status colour with the fixed #F59E0B value outside
        // night-red mode; the pill border uses the same colour as the text.
        int statusColor = reading.magneticInterference && !theme.isNightRed ? Color.parseColor("#F59E0B") : displayColor;
        statusView.setText(status);
        statusView.setTextColor(statusColor);
        statusView.setBackground(ThemePalettes.roundedBackground(theme.bgPill, statusColor, PrayerHelpers.dpToPxFloat(getContext(), 18.0f), theme.borderStrokeLow()));
        PrayerHelpers.applyTextStyleWithDefaults(statusView, isUrdu, 17.0f * scale, 18.0f * scale, true, 16);

        // 5. Destination Navigation Updates
        String dropdownText = strings.switchCity + " • " + displayName + " ▾";
        destinationButton.setText(dropdownText);
        destinationButton.setTextColor(theme.textPrimary);
        destinationButton.setBackground(ThemePalettes.roundedBackground(theme.bgCardAlt, displayColor, PrayerHelpers.dpToPxFloat(getContext(), 18.0f), theme.borderStrokeLow()));
        PrayerHelpers.applyTextStyleWithDefaults(destinationButton, isUrdu, 21.0f * scale, 22.0f * scale, true, 16);

        prevButton.setTextColor(displayColor);
        prevButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 38.0f * scale);
        prevButton.setBackground(ThemePalettes.roundedBackground(theme.bgPill, theme.border, PrayerHelpers.dpToPxFloat(getContext(), 16.0f), theme.borderStrokeLow()));

        nextButton.setTextColor(displayColor);
        nextButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 38.0f * scale);
        nextButton.setBackground(ThemePalettes.roundedBackground(theme.bgPill, theme.border, PrayerHelpers.dpToPxFloat(getContext(), 16.0f), theme.borderStrokeLow()));

        hintView.setText(strings.swipeCitiesHint);
        hintView.setTextColor(theme.textMuted);
        PrayerHelpers.applyTextStyleWithDefaults(hintView, isUrdu, 15.0f * scale, 16.0f * scale, false, 16);

        // 6. Dynamic Selection Progress Dots
        dotsLayout.removeAllViews();
        // One dot per destination in list order; the selected one is 15 design units wide at full
        // opacity and the others are 9 at 45% opacity. A corner radius of half the size turns each
        // square into a circle.
        Iterator<CompassDestination> iterator = destinations.iterator();
        while (iterator.hasNext()) {
            CompassDestination dot = iterator.next();
            boolean isSelected = dot == destination;
            int dotSize = scaledPx(isSelected ? 15.0f : 9.0f);

            View dotView = new View(getContext());
            int filledColor = isSelected ? displayColor : theme.textMuted;
            dotView.setBackground(ThemePalettes.roundedBackground(filledColor, 0, dotSize / 2.0f, 0));
            dotView.setAlpha(isSelected ? 1.0f : 0.45f);
            dotView.setOnClickListener(new DestinationClickListener(this, dot, 0));

            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dotSize, dotSize);
            int horizontalMargin = scaledPx(6.0f);
            dotParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
            dotsLayout.addView(dotView, dotParams);
        }

        // 7. Compass needle state; roll only applies when mounted upright
        float effectiveRoll = reading.tiltMode == Orientation.UPRIGHT ? reading.rollDegrees : 0.0f;
        // Roll is forwarded only in upright mounting, and flat readings pass 0. The needle
        // receives the same aligned flag and bearing used for the texts.
        needleView.updateState(reading.headingDegrees, (float) qiblaBearing, destination, aligned, theme.isNightRed, effectiveRoll);
    }

    @Override
    public final boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        // The detector watches every event but this method still returns the default result, so
        // children such as buttons keep receiving taps while swipes are tracked. Gestures are
        // ignored while the overlay is open.
        if (!expanded) gestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    // Rescales the layout relative to a 490dp reference height
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero height is skipped. Otherwise the height in dp is divided by 490, so 1470 px at
        // density 3 gives scale 1.0, and a 900 dp height gives 1.84, clamped to 1.4.
        if (h > 0) {
            float dpHeight = h / getResources().getDisplayMetrics().density;
            float nextScale = PrayerHelpers.clampFloat(dpHeight / 490.0f, 0.55f, 1.4f);
            // Changes of 0.01 or less leave scale unchanged and post nothing, so small size
            // changes do not cause repeated reposts.
            if (Math.abs(nextScale - scale) > 0.01f) {
                scale = nextScale;
                // The runnable is posted rather than run here, so it executes after the current
                // layout pass.
                post(new RedrawTask(2, this));
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Events are consumed here only when the panel is collapsed and the detector recognises
        // them; all others fall through to the default handling.
        if (!expanded && gestureDetector.onTouchEvent(event)) return true;
        return super.onTouchEvent(event);
    }
}
