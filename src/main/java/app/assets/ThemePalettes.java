/*
 * Maps theme and compass choices to colours and builds the palette the screens draw with.
 * resolvePalette first picks a base CarPalette from the theme's ordinal, and for two theme
 * ordinals it also picks by the current prayer time's ordinal. It then blends that palette's card
 * colour toward its border colour and returns a copy carrying the result. modeAccentColor gives
 * one swatch colour per theme and reads fields of the same static palettes. roundedBackground
 * turns colours into a drawable, and compassDestColor colours the compass target.
 */
package app.assets;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import app.islamic.model.CompassDestination;
import app.islamic.model.PrayerTime;
import app.ui.helpers.PrayerHelpers;
import kotlin.NoWhenBranchMatchedException;

public abstract class ThemePalettes {

    /**
     * Returns a single representative colour for each theme ordinal. It mostly uses a palette's
     * accentPrimary, but ordinals 1 and 2 use bgCard and ordinal 4 uses bgPill, and ordinal 0 has
     * a fixed colour of its own. Any ordinal outside 0 to 10 throws NoWhenBranchMatchedException, so a new
     * ThemeMode constant needs a case here and in resolvePalette.
     */
    public static int modeAccentColor(ThemeMode mode) {
        switch (mode.ordinal()) {
            case 0:
                return Color.parseColor("#D4A74A");
            case 1:
                return ivoryLight.bgCard;
            case 2:
                return midnightBlue.bgCard;
            case 3:
                return deepTeal.accentPrimary;
            case 4:
                return violetNight.bgPill;
            case 5:
                return navyNight.accentPrimary;
            case 6:
                return plumRose.accentPrimary;
            case 7:
                return cyanDark.accentPrimary;
            case 8:
                return umberDark.accentPrimary;
            case 9:
                return sageLight.accentPrimary;
            case 10:
                return crimsonNight.accentPrimary;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * In night mode every destination gets the same red, whatever dest is, so the destination only
     * affects the colour when isNight is false.
     */
    public static int compassDestColor(CompassDestination dest, boolean isNight) {
        if (isNight) {
            return Color.parseColor("#FF5C5C");
        }
        // There are ten destination ordinals, 0 to 9, and any other ordinal throws
        // NoWhenBranchMatchedException.
        switch (dest.ordinal()) {
            case 0:
                return Color.parseColor("#EBC874");
            case 1:
                return Color.parseColor("#10B981");
            case 2:
                return Color.parseColor("#CBD5E1");
            case 3:
                return Color.parseColor("#38BDF8");
            case 4:
                return Color.parseColor("#F3E8D2");
            case 5:
                return Color.parseColor("#E2E8F0");
            case 6:
                return Color.parseColor("#34D399");
            case 7:
                return Color.parseColor("#2DD4BF");
            case 8:
                return Color.parseColor("#FDE68A");
            case 9:
                return Color.parseColor("#E5E7EB");
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Builds a new, unshared GradientDrawable on every call, so callers may change it freely.
     */
    public static GradientDrawable roundedBackground(int color, int strokeColor, float radius, int strokeWidth) {
        GradientDrawable background = new GradientDrawable();
        // Shape 0 is GradientDrawable.RECTANGLE, so the corner radius set next rounds its corners.
        background.setShape(0);
        background.setCornerRadius(radius);
        background.setColor(color);
        // A width of zero or less leaves the drawable without a stroke, and strokeColor is then
        // ignored.
        if (strokeWidth > 0) {
            background.setStroke(strokeWidth, strokeColor);
        }
        return background;
    }

    /**
     * The resolution happens in two stages. The first picks a base palette from mode and, for
     * ordinals 0 and 5, from current. The second tints its card colour by dynamicIntensity, which
     * is clamped to 0 to 100. Unknown ordinals of either enum throw NoWhenBranchMatchedException.
     */
    public static CarPalette resolvePalette(ThemeMode mode, PrayerTime current, int dynamicIntensity) {
        CarPalette basePalette;
        switch (mode.ordinal()) {
            case 0:
                // Automatic mode picks the light or dark palette by the current prayer time
                switch (current.ordinal()) {
                    // Prayer ordinals 0, 5 and 6 select the dark palette and ordinals 1 to 4
                    // select the light one.
                    case 0:
                    case 5:
                    case 6:
                        basePalette = midnightBlue;
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        basePalette = ivoryLight;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                break;
            case 1:
                basePalette = ivoryLight;
                break;
            case 2:
                basePalette = midnightBlue;
                break;
            case 3:
                basePalette = deepTeal;
                break;
            case 4:
                basePalette = violetNight;
                break;
            case 5:
                // Builds a variant of navyNight for each prayer ordinal through CarPalette.copy,
                // with a different first colour per branch. Ordinals 1–2 and 5 also pass a second
                // colour. Ordinal 6 uses navyNight as it is.
                switch (current.ordinal()) {
                    case 0:
                        basePalette = CarPalette.copy(navyNight, Color.parseColor("#071224"), 0, 0, 0, 131067);
                        break;
                    case 1:
                    case 2:
                        basePalette = CarPalette.copy(navyNight, Color.parseColor("#0C1C36"), 0, Color.parseColor("#FBBF24"), 0, 114683);
                        break;
                    case 3:
                    case 4:
                        basePalette = CarPalette.copy(navyNight, Color.parseColor("#0A1930"), 0, 0, 0, 131067);
                        break;
                    case 5:
                        basePalette = CarPalette.copy(navyNight, Color.parseColor("#131129"), 0, Color.parseColor("#FB923C"), 0, 114683);
                        break;
                    case 6:
                        basePalette = navyNight;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                break;
            case 6:
                basePalette = plumRose;
                break;
            case 7:
                basePalette = cyanDark;
                break;
            case 8:
                basePalette = umberDark;
                break;
            case 9:
                basePalette = sageLight;
                break;
            case 10:
                basePalette = crimsonNight;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // Values outside the range are pinned, so -20 acts as 0 and 150 acts as 100.
        int percent = PrayerHelpers.clampInt(dynamicIntensity, 0, 100);
        int bgCard;
        // At zero intensity the base card colour is kept exactly and no blending takes place.
        if (percent <= 0) {
            bgCard = basePalette.bgCard;
        } else {
            // Tint the card background towards the border colour by the given percentage
            int base = basePalette.bgCard;
            int target = basePalette.border;
            // Because percent is already within 0 to 100, the ratio always falls between 0 and 1.
            // For example, 25 gives 0.25.
            float safeRatio = PrayerHelpers.clampFloat(percent / 100.0f, 0.0f, 1.0f);
            // Each channel is computed as base + (target − base) × ratio, truncated to an int. For
            // a channel at 20 moving toward 60 at 25%, that is 20 + 40 × 0.25 = 30. For one at 200
            // moving toward 100, it is 200 − 25 = 175. Color.rgb makes the result fully opaque, so
            // any alpha in the base colour is dropped.
            bgCard = Color.rgb(PrayerHelpers.clampInt((int) (Color.red(base) + ((Color.red(target) - Color.red(base)) * safeRatio)), 0, 255), PrayerHelpers.clampInt((int) (Color.green(base) + ((Color.green(target) - Color.green(base)) * safeRatio)), 0, 255), PrayerHelpers.clampInt((int) (Color.blue(base) + ((Color.blue(target) - Color.blue(base)) * safeRatio)), 0, 255));
        }
        // The returned palette is derived from basePalette with the blended card colour and the
        // clamped percent passed in. The trailing integer is handed to CarPalette.copy unchanged.
        return CarPalette.copy(basePalette, 0, bgCard, 0, percent, 65407);
    }

    /**
     * Each palette passes two flags, fourteen colours and a trailing zero to the CarPalette
     * constructor. Only ivoryLight and sageLight set the first flag.
     */
    public static final CarPalette ivoryLight = new CarPalette(true, false, Color.parseColor("#E8DEC9"), Color.parseColor("#DFD3BA"), Color.parseColor("#FCF9F2"), Color.parseColor("#F1E8D7"), Color.parseColor("#E6DAC2"), Color.parseColor("#C7A25D"), Color.parseColor("#1E1B16"), Color.parseColor("#564B3C"), Color.parseColor("#867864"), Color.parseColor("#B88836"), Color.parseColor("#15805D"), Color.parseColor("#9C722B"), Color.parseColor("#D97706"), Color.parseColor("#DC2626"), 0);
    public static final CarPalette midnightBlue = new CarPalette(false, false, Color.parseColor("#05080F"), Color.parseColor("#090E18"), Color.parseColor("#121826"), Color.parseColor("#1A2336"), Color.parseColor("#202B42"), Color.parseColor("#394B69"), Color.parseColor("#F8F9FC"), Color.parseColor("#C4CDDC"), Color.parseColor("#8B97AD"), Color.parseColor("#F2D283"), Color.parseColor("#34D399"), Color.parseColor("#E7C26E"), Color.parseColor("#F59E0B"), Color.parseColor("#FF6B6B"), 0);
    public static final CarPalette deepTeal = new CarPalette(false, false, Color.parseColor("#04100D"), Color.parseColor("#071814"), Color.parseColor("#0D241F"), Color.parseColor("#13322B"), Color.parseColor("#183E36"), Color.parseColor("#2E7364"), Color.parseColor("#F3FBF8"), Color.parseColor("#B8DDD2"), Color.parseColor("#7EAA9E"), Color.parseColor("#EBC874"), Color.parseColor("#5EEAD4"), Color.parseColor("#42D6A4"), Color.parseColor("#FBBF24"), Color.parseColor("#FF7575"), 0);
    public static final CarPalette violetNight = new CarPalette(false, false, Color.parseColor("#0D081B"), Color.parseColor("#130D26"), Color.parseColor("#1B1533"), Color.parseColor("#251D44"), Color.parseColor("#2F2554"), Color.parseColor("#7D633E"), Color.parseColor("#FFFBF0"), Color.parseColor("#D9CCE8"), Color.parseColor("#9E8FB5"), Color.parseColor("#FFD87D"), Color.parseColor("#4ADE80"), Color.parseColor("#F7C968"), Color.parseColor("#FB923C"), Color.parseColor("#FF7A85"), 0);
    public static final CarPalette navyNight = new CarPalette(false, false, Color.parseColor("#060E1C"), Color.parseColor("#0A1529"), Color.parseColor("#10213D"), Color.parseColor("#172D52"), Color.parseColor("#1D3864"), Color.parseColor("#386199"), Color.parseColor("#F5F9FF"), Color.parseColor("#BED2EC"), Color.parseColor("#84A0C4"), Color.parseColor("#F2CF7E"), Color.parseColor("#34D399"), Color.parseColor("#6BB5FF"), Color.parseColor("#F6AD55"), Color.parseColor("#FF6B7A"), 0);
    /**
     * crimsonNight is the only palette that sets the second flag. Its colours all lie in black and
     * red tones.
     */
    public static final CarPalette crimsonNight = new CarPalette(false, true, Color.parseColor("#000000"), Color.parseColor("#0A0202"), Color.parseColor("#150404"), Color.parseColor("#200707"), Color.parseColor("#2B0B0B"), Color.parseColor("#661A1A"), Color.parseColor("#FF5C5C"), Color.parseColor("#CC3B3B"), Color.parseColor("#8C2626"), Color.parseColor("#FF6B4A"), Color.parseColor("#E04848"), Color.parseColor("#FF4D4D"), Color.parseColor("#FF6B4A"), Color.parseColor("#FF3B3B"), 0);
    public static final CarPalette plumRose = new CarPalette(false, false, Color.parseColor("#120B17"), Color.parseColor("#180F1E"), Color.parseColor("#221628"), Color.parseColor("#2D1D35"), Color.parseColor("#382442"), Color.parseColor("#7A4E62"), Color.parseColor("#FFF7F2"), Color.parseColor("#E7CFD6"), Color.parseColor("#A88E9C"), Color.parseColor("#F6C177"), Color.parseColor("#6EE7B7"), Color.parseColor("#F4A582"), Color.parseColor("#FB7185"), Color.parseColor("#FF7A7A"), 0);
    public static final CarPalette cyanDark = new CarPalette(false, false, Color.parseColor("#04141A"), Color.parseColor("#061B23"), Color.parseColor("#0B2731"), Color.parseColor("#10333F"), Color.parseColor("#153F4D"), Color.parseColor("#2E7A88"), Color.parseColor("#F2FCFD"), Color.parseColor("#B5DCE2"), Color.parseColor("#7AA5AE"), Color.parseColor("#F1C76E"), Color.parseColor("#34D399"), Color.parseColor("#3DD9D6"), Color.parseColor("#F87171"), Color.parseColor("#FF6B6B"), 0);
    public static final CarPalette umberDark = new CarPalette(false, false, Color.parseColor("#0E0C09"), Color.parseColor("#14110D"), Color.parseColor("#1F1A15"), Color.parseColor("#2A231C"), Color.parseColor("#352C23"), Color.parseColor("#7A6346"), Color.parseColor("#FFF8EE"), Color.parseColor("#E3D3BC"), Color.parseColor("#A8977F"), Color.parseColor("#F3CD7E"), Color.parseColor("#7DD3A8"), Color.parseColor("#E8B26A"), Color.parseColor("#E07A5F"), Color.parseColor("#FF7A6B"), 0);
    public static final CarPalette sageLight = new CarPalette(true, false, Color.parseColor("#E3E9E6"), Color.parseColor("#D8E0DC"), Color.parseColor("#FBFCFB"), Color.parseColor("#EEF3F0"), Color.parseColor("#DFE8E3"), Color.parseColor("#7FB09C"), Color.parseColor("#14201C"), Color.parseColor("#3F534C"), Color.parseColor("#6F837C"), Color.parseColor("#A97A22"), Color.parseColor("#138A63"), Color.parseColor("#0F7A5C"), Color.parseColor("#C2410C"), Color.parseColor("#DC2626"), 0);
}
