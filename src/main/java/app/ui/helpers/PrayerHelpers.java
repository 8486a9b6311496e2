/*
 * Static helpers for the car-mode UI and for alarm scheduling: styling TextViews and building
 * buttons, fixed label sets for each Language, dp conversion, clamping and rounding, file reading
 * and crash logging, and arming one adhan alarm per prayer. applyTextStyle is the shared styling
 * step that createButton and both WithDefaults variants feed into, and the dpToPx helpers supply
 * its padding and corner sizes. The file helpers pair a read loop or writeText with
 * closeSuppressed, so a failure during close never hides the first error, and sneakyThrow rethrows
 * checked exceptions without declaring them. scheduleAdhanAlarms reads AppPreferences and
 * PrayerCalculator results and arms at most one upcoming alarm per prayer on each call.
 */
package app.ui.helpers;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.britetec.mymadanitheme.car.CarAdhanAlarmReceiver;

import app.assets.AppPreferences;
import app.assets.AssetCache;
import app.assets.CarStrings;
import app.assets.LauncherDelegateClick;
import app.assets.ThemePalettes;

import app.settings.Language;

import app.islamic.model.DailyPrayerTimes;
import app.islamic.model.HijriDateInfo;
import app.islamic.model.Prayer;
import app.islamic.model.PrayerCalculationParams;
import app.islamic.model.PrayerCalculator;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Result;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import notification.NotificationUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class PrayerHelpers {
    /** Throwable.addSuppressed looked up once for closeSuppressed; null where the platform lacks it. */
    private static final Method ADD_SUPPRESSED = findAddSuppressed();

    private static Method findAddSuppressed() {
        try {
            return Throwable.class.getMethod("addSuppressed", Throwable.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Styles a TextView in one of two modes chosen by isNastaleeq. In nastaleeq mode
     * baseTextSizeSp, bold and fontPaddingOff are ignored and the method returns early, so
     * nastaleeq text cannot also be made bold here.
     */
    public static final void applyTextStyle(TextView textView, boolean isNastaleeq, float baseTextSizeSp, float nastaleeqMinTextSizeSp, boolean bold, boolean fontPaddingOff) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        if (isNastaleeq) {
            Context context = textView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            textView.setTypeface(AssetCache.getNastaleeqTypeface(context));
            // The nastaleeq size never drops below 16: a requested 12 becomes 16, while 22 stays
            // 22.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.max(16.0f, nastaleeqMinTextSizeSp));
            // Font padding is always kept for nastaleeq text, unlike the other path, where the
            // caller decides.
            textView.setIncludeFontPadding(true);
            return;
        }
        textView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.SANS_SERIF);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseTextSizeSp);
        // Font padding is the inverse of fontPaddingOff: passing true removes the padding.
        textView.setIncludeFontPadding(!fontPaddingOff);
    }

    public static void applyTextStyleWithDefaults(TextView textView, boolean isNastaleeq, float baseTextSizeSp, float nastaleeqMinTextSizeSp, boolean bold, int defaultsMask) {
        // defaultsMask bits choose defaults. Bit 4 replaces nastaleeqMinTextSizeSp with
        // baseTextSizeSp plus 5, floored at 16, so a base of 14 gives 19 and a base of 9 gives 16.
        // Bit 8 forces bold off. fontPaddingOff is always true, so the non-nastaleeq path always
        // removes padding.
        applyTextStyle(textView, isNastaleeq, baseTextSizeSp, (defaultsMask & 4) != 0 ? Math.max(16.0f, baseTextSizeSp + 5.0f) : nastaleeqMinTextSizeSp, (defaultsMask & 8) != 0 ? false : bold, true);
    }

    /**
     * Picks a fixed label set by the enum ordinal: 0 gets English text, 1 Urdu script and 2
     * Latin-script Urdu. Any other ordinal throws NoWhenBranchMatchedException, so a new Language
     * constant needs its own branch here. Each call builds a new CarStrings.
     */
    public static final CarStrings getLabels(Language language) {
        List dayNames;
        Map prayerNames;
        Intrinsics.checkNotNullParameter(language, "lang");
        int ordinal = language.ordinal();
        if (ordinal == 0) {
            // Every branch lists seven day names starting on Sunday, so all languages keep the
            // same day order.
            dayNames = CollectionsKt.listOf(new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"});
            // Every branch maps the same six Prayer constants, SUNRISE included, so a lookup by
            // Prayer finds a label in every language.
            prayerNames = MapsKt.mapOf(
                    new Pair(Prayer.FAJR, "Fajr"),
                    new Pair(Prayer.SUNRISE, "Sunrise"),
                    new Pair(Prayer.DHUHR, "Dhuhr"),
                    new Pair(Prayer.ASR, "Asr"),
                    new Pair(Prayer.MAGHRIB, "Maghrib"),
                    new Pair(Prayer.ISHA, "Isha"));
            // CarStrings takes its labels by position. Every branch must list them in the same
            // order and count, because a swapped line shows the wrong label without raising any
            // error.
            return new CarStrings(
                    "Home",
                    "Qibla",
                    "Hijri",
                    "Apps",
                    "Night",
                    "Setup",
                    "Prayer Times",
                    "Other Timings",
                    "Ishraq & Chasht",
                    "Dahwa-e-Kubra",
                    "Makrooh Time (Fajr)",
                    "Makrooh Time (Asr)",
                    "Suhoor",
                    "Iftar",
                    "3-min precaution (Ihtiyat) buffer applied: Suhoor ends 3 min before Fajr and Iftar begins 3 min after Maghrib.",
                    "Next",
                    "GPS Live",
                    "City",
                    "Adhan ON",
                    "Adhan OFF",
                    "Adhan Time",
                    "Dismiss",
                    "Ayah",
                    "Hadith",
                    "Dua",
                    "99 Names",
                    "Safar",
                    "Car Tasbih",
                    "TAP",
                    "Switch City",
                    "← Swipe left / right to switch sacred cities →",
                    "GPS Heading",
                    "Compass Sensor",
                    "Parked • North-Up",
                    "All Head Unit Apps",
                    "Quick Drive Shortcuts",
                    "Filter apps...",
                    "myMadaniTheme Car Settings",
                    "Set as Default Car Home",
                    "Test Adhan Speaker Alert",
                    "Show Dua-e-Safar",
                    "Highway Night Mode • Tap anywhere to return",
                    dayNames,
                    prayerNames);
        }
        // Ordinal 1 passes both checks and reaches the Urdu-script branch at the end of the
        // method.
        if (ordinal != 1) {
            if (ordinal == 2) {
                dayNames = CollectionsKt.listOf(new String[]{"Itw", "Pir", "Mgl", "Bdh", "Jmr", "Jum", "Haf"});
                prayerNames = MapsKt.mapOf(
                        new Pair(Prayer.FAJR, "Fajr"),
                        new Pair(Prayer.SUNRISE, "Tulu"),
                        new Pair(Prayer.DHUHR, "Zuhr"),
                        new Pair(Prayer.ASR, "Asr"),
                        new Pair(Prayer.MAGHRIB, "Maghrib"),
                        new Pair(Prayer.ISHA, "Isha"));
                return new CarStrings(
                        "Home",
                        "Qibla",
                        "Hijri",
                        "Apps",
                        "Night",
                        "Setup",
                        "Auqat-e-Namaz",
                        "Other Timings",
                        "Ishraq & Chasht",
                        "Dahwa-e-Kubra",
                        "Makrooh Waqt (Fajr)",
                        "Makrooh Waqt (Asr)",
                        "Sehri",
                        "Iftar",
                        "3 min Ihtiyat buffer shamil hai: Sehri Fajr se 3 min pehle khatam aur Iftar Maghrib ke 3 min baad shuru hota hai.",
                        "Agli",
                        "GPS Live",
                        "Shehar",
                        "Azan ON",
                        "Azan OFF",
                        "Azan ka Waqt",
                        "Band Karein",
                        "Ayat",
                        "Hadith",
                        "Dua",
                        "99 Naam",
                        "Safar",
                        "Car Tasbih",
                        "TAP",
                        "Shehar Badlein",
                        "← Shehar badalne ke liye left/right swipe karein →",
                        "GPS Heading",
                        "Compass Sensor",
                        "Parked • North-Up",
                        "Tamam Head Unit Apps",
                        "Fauri Drive Apps",
                        "Apps talash karein...",
                        "myMadaniTheme Car Settings",
                        "Default Car Home Banayein",
                        "Azan Speaker Test Karein",
                        "Dua-e-Safar Dikhayein",
                        "Highway Night Mode • Wapas jane ke liye tap karein",
                        dayNames,
                        prayerNames);
            }
            throw new NoWhenBranchMatchedException();
        }
        dayNames = CollectionsKt.listOf(new String[]{"اتوار", "پیر", "منگل", "بدھ", "جمعرات", "جمعہ", "ہفتہ"});
        prayerNames = MapsKt.mapOf(
                new Pair(Prayer.FAJR, "فجر"),
                new Pair(Prayer.SUNRISE, "طلوع"),
                new Pair(Prayer.DHUHR, "ظہر"),
                new Pair(Prayer.ASR, "عصر"),
                new Pair(Prayer.MAGHRIB, "مغرب"),
                new Pair(Prayer.ISHA, "عشاء"));
        return new CarStrings(
                "ہوم",
                "قبلہ",
                "ہجری",
                "ایپس",
                "نائٹ",
                "ترتیب",
                "اوقاتِ نماز",
                "دیگر اوقات",
                "اشراق و چاشت",
                "ضحوۃِ کبریٰ",
                "مکروہ وقت (فجر)",
                "مکروہ وقت (عصر)",
                "سحری",
                "افطار",
                "احتیاطی ۳ منٹ کا فرق شامل ہے: سحری فجر سے ۳ منٹ پہلے ختم اور افطار مغرب کے ۳ منٹ بعد شروع ہوتا ہے۔",
                "اگلی نماز",
                "جی پی ایس",
                "شہر",
                "اذان آن",
                "اذان بند",
                "وقتِ اذان",
                "بند کریں",
                "آیت",
                "حدیث",
                "دعا",
                "۹۹ اسماء",
                "سفر",
                "تسبیح",
                "ٹچ",
                "شہر تبدیل کریں",
                "شہر بدلنے کے لیے دائیں بائیں سوائپ کریں",
                "جی پی ایس سمت",
                "کمپاس سینسر",
                "پارکڈ • شمال اوپر",
                "تمام ایپس",
                "فوری کار ایپس",
                "ایپ تلاش کریں...",
                "مائی مدنی کار ترتیبات",
                "ڈیفالٹ کار ہوم بنائیں",
                "اذان الرٹ چیک کریں",
                "دعائے سفر دکھائیں",
                "نائٹ موڈ • واپس آنے کے لیے ٹچ کریں",
                dayNames,
                prayerNames);
    }

    /**
     * Returns the PERMISSION_GRANTED or PERMISSION_DENIED result of Context.checkPermission. Only
     * a POST_NOTIFICATIONS query on API levels below 33 is handled differently: there the answer
     * reflects whether the app's notifications are enabled, because those levels have no runtime
     * grant for that permission.
     */
    public static int checkPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= 33 || !TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
            return context.checkPermission(permission, Process.myPid(), Process.myUid());
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 24) {
            return NotificationUtils.areNotificationsEnabled(notificationManager) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // Before API 24 the notification state is read from AppOps via reflection
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String packageName = context.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;
        // enabled starts as true, so any reflection failure below reports the permission as
        // granted.
        boolean enabled = true;
        try {
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method method = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Integer opPostNotification = (Integer) appOpsClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class);
            // Any mode other than 0 from checkOpNoThrow counts as notifications disabled.
            if (((Integer) method.invoke(appOpsManager, opPostNotification, Integer.valueOf(uid), packageName)).intValue() != 0) {
                enabled = false;
            }
        } catch (ClassNotFoundException | NoSuchFieldException | NoSuchMethodException | InvocationTargetException | IllegalAccessException | RuntimeException ignored) {
        }
        return enabled ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
    }

    /**
     * Closes the resource. If close throws, the close error is attached to cause instead of
     * escaping, so the caller can rethrow cause as the main failure. Nothing is attached when the
     * close error is cause itself, because a throwable cannot suppress itself. cause must not be
     * null on a failing close.
     */
    public static final void closeSuppressed(Closeable closeable, Throwable cause) throws IllegalAccessException, InvocationTargetException {
        try {
            closeable.close();
        } catch (Throwable closeError) {
            if (cause != closeError) {
                Integer sdkVersion = Build.VERSION.SDK_INT;
                // When the API level is below 19, the close error is passed reflectively to
                // ADD_SUPPRESSED, and it is dropped if that method is missing. A null level takes
                // the addSuppressed path.
                if (sdkVersion != null && sdkVersion.intValue() < 19) {
                    Method method = ADD_SUPPRESSED;
                    if (method != null) {
                        method.invoke(cause, closeError);
                    }
                } else {
                    cause.addSuppressed(closeError);
                }
            }
        }
    }

    /**
     * Clamps value into the range from minimum to 1.0. The upper bound is fixed at 1.0, so a
     * minimum above 1.0 throws. Examples: clampDouble(1.5, 0.0) gives 1.0 and clampDouble(-0.2,
     * 0.0) gives 0.0. NaN fails both comparisons and is returned unchanged.
     */
    public static double clampDouble(double value, double minimum) {
        if (minimum > 1.0d) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum 1.0 is less than minimum " + minimum + ".");
        } else if (value < minimum) {
            return minimum;
        } else {
            return value > 1.0d ? 1.0d : value;
        }
    }

    /**
     * Clamps into the inclusive range. Equal bounds are allowed and return that bound, while
     * reversed bounds throw before value is checked. Example: clampFloat(5f, 0f, 3f) gives 3f.
     */
    public static float clampFloat(float value, float minimum, float maximum) {
        if (minimum <= maximum) {
            return value < minimum ? minimum : value > maximum ? maximum : value;
        }
        throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + '.');
    }

    /**
     * Same contract as clampFloat, for ints: clampInt(-4, 0, 10) gives 0.
     */
    public static int clampInt(int value, int minimum, int maximum) {
        if (minimum <= maximum) {
            return value < minimum ? minimum : value > maximum ? maximum : value;
        }
        throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + '.');
    }

    /**
     * Same contract, for longs: when minimum equals maximum, that value is always returned.
     */
    public static long clampLong(long value, long minimum, long maximum) {
        if (minimum <= maximum) {
            return value < minimum ? minimum : value > maximum ? maximum : value;
        }
        throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + '.');
    }

    /**
     * Scales dp by the display density and rounds through roundFloatToInt. Example: at density
     * 1.5, 3 dp is 4.5 px, which becomes 5.
     */
    public static final int dpToPxInt(Context context, int dp) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return roundFloatToInt(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * This variant skips rounding, for sizes such as corner radii that accept fractional pixels.
     */
    public static final float dpToPxFloat(Context context, float dp) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Locale.US fixes the AM/PM marker whatever the device locale. 13:05 formats as 13:05 in
     * 24-hour form or as 1:05 PM in 12-hour form, and 00:30 in 12-hour form becomes 12:30 AM. A
     * new formatter is built on every call.
     */
    public static final String formatTime(LocalTime localTime, boolean use24Hour) {
        Intrinsics.checkNotNullParameter(localTime, "t");
        DateTimeFormatter ofPattern = DateTimeFormatter.ofPattern(use24Hour ? "HH:mm" : "h:mm a", Locale.US);
        String format = localTime.format(ofPattern);
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        return format;
    }

    /**
     * Builds a single-line, end-ellipsized button. It is styled through applyTextStyle with bold
     * and padding-off forced true and drawn on a rounded background with a 20 dp corner radius.
     * onClick is wrapped in LauncherDelegateClick with 1 as the second argument.
     */
    public static final TextView createButton(Context context, String text, int backgroundColor, int borderColor, int textColor, float textSizeSp, int paddingHorizontalDp, int paddingVerticalDp, int borderWidth, boolean isNastaleeq, float nastaleeqTextSizeSp, Function0 onClick) {
        Intrinsics.checkNotNullParameter(text, "text");
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(textColor);
        applyTextStyle(textView, isNastaleeq, textSizeSp, nastaleeqTextSizeSp, true, true);
        textView.setGravity(Gravity.CENTER);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setBackground(ThemePalettes.roundedBackground(backgroundColor, borderColor, dpToPxFloat(context, 20.0f), borderWidth));
        // Nastaleeq buttons lose 1 dp of vertical padding but keep at least 2 dp: 6 becomes 5, 2
        // stays 2, and 1 is raised to 2. Horizontal padding is never changed.
        textView.setPadding(dpToPxInt(context, paddingHorizontalDp), dpToPxInt(context, isNastaleeq ? Math.max(2, paddingVerticalDp - 1) : paddingVerticalDp), dpToPxInt(context, paddingHorizontalDp), dpToPxInt(context, isNastaleeq ? Math.max(2, paddingVerticalDp - 1) : paddingVerticalDp));
        textView.setOnClickListener(new LauncherDelegateClick(onClick, 1));
        return textView;
    }

    public static TextView createButtonWithDefaults(Context context, String text, int backgroundColor, int borderColor, int textColor, float textSizeSp, int paddingHorizontalDp, int paddingVerticalDp, int borderWidth, Function0 onClick, int defaultsMask) {
        // isNastaleeq is always passed as false. Bit 256 of defaultsMask replaces borderWidth with
        // 2, and any other mask keeps the caller's width.
        return createButton(context, text, backgroundColor, borderColor, textColor, textSizeSp, paddingHorizontalDp, paddingVerticalDp, (defaultsMask & 256) != 0 ? 2 : borderWidth, false, Math.max(16.0f, textSizeSp + 5.0f), onClick);
    }

    /**
     * Reads the whole file as text in UTF-8, 8192 characters at a time. Any
     * failure, checked or not, is rethrown through sneakyThrow, so callers can receive an
     * IOException that this method does not declare.
     */
    public static String readFileText(File file) {
        try {
            Charset charset = Charsets.UTF_8;
            Intrinsics.checkNotNullParameter(charset, "charset");
            InputStreamReader reader = new InputStreamReader(new FileInputStream(file), charset);
            String text;
            try {
                final StringWriter stringWriter = new StringWriter();
                final char[] buffer = new char[8192];
                int read = reader.read(buffer);
                // The loop ends only when read returns -1 at end of stream, so an empty file
                // yields an empty string.
                while (read >= 0) {
                    stringWriter.write(buffer, 0, read);
                    read = reader.read(buffer);
                }
                text = stringWriter.toString();
                Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
            } catch (Throwable th) {
                // A close failure is attached to the read failure, and the read failure is the one
                // rethrown.
                closeSuppressed(reader, th);
                throw th;
            }
            // On the success path, close runs outside the inner try. A close failure here reaches
            // the outer catch and is rethrown even though the text was already read.
            reader.close();
            return text;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes one crash report to last_car_crash.txt in the app's files directory. FileOutputStream
     * opens the file for overwrite, so each report replaces the last one. Every failure inside is
     * swallowed, so this can be called from an error handler without raising a new exception.
     */
    public static void writeCrashLog(Context context, String tag, Throwable error) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        try {
            StringWriter stringWriter = new StringWriter();
            error.printStackTrace(new PrintWriter(stringWriter));
            String simpleName = error.getClass().getSimpleName();
            String message = error.getMessage();
            String stackTrace = stringWriter.toString();
            Intrinsics.checkNotNullExpressionValue(stackTrace, "toString(...)");
            // The header holds tag, the exception's class name and its message, and a null message
            // appears as the word null. Only the stack trace goes through StringsKt.take
            // with a limit of 1200, so the header is never shortened.
            String text = tag + ": " + simpleName + ": " + message + "\n" + StringsKt.take(stackTrace, 1200);
            File file = new File(context.getFilesDir(), "last_car_crash.txt");
            Charset charset = Charsets.UTF_8;
            Intrinsics.checkNotNullParameter(text, "text");
            Intrinsics.checkNotNullParameter(charset, "charset");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                writeText(fileOutputStream, text, charset);
            } catch (Throwable writeError) {
                // Uses the same close-then-rethrow order as readFileText; the outer catch then
                // drops the rethrown error.
                closeSuppressed(fileOutputStream, writeError);
                throw writeError;
            }
            fileOutputStream.close();
        } catch (Throwable ignored) {
            // Crash logging is best effort
        }
    }

    /**
     * Math.round on a double returns a long, so out-of-range values are saturated before the cast:
     * 3.0E9 gives Integer.MAX_VALUE and -3.0E9 gives Integer.MIN_VALUE. Inside the range, halves
     * round up, so 2.5 gives 3 and -2.5 gives -2. NaN throws instead of becoming 0.
     */
    public static int roundToInt(double value) {
        if (!Double.isNaN(value)) {
            if (value <= 2.147483647E9d) {
                if (value < -2.147483648E9d) {
                    return Integer.MIN_VALUE;
                }
                return (int) Math.round(value);
            }
            return Integer.MAX_VALUE;
        }
        throw new IllegalArgumentException("Cannot round NaN value.");
    }

    /**
     * Math.round on a float already returns an int and saturates at the int bounds, so only NaN
     * needs a check. Example: 4.5f gives 5.
     */
    public static int roundFloatToInt(float value) {
        if (!Float.isNaN(value)) {
            return Math.round(value);
        }
        throw new IllegalArgumentException("Cannot round NaN value.");
    }

    /**
     * For each prayer, arms an alarm for its next occurrence in the chosen time zone, or cancels
     * it when adhan alerts are off. Does nothing when no AlarmManager is available. Prayer times
     * for today and tomorrow are computed up front, so a single pass can move any prayer that has
     * already passed to tomorrow.
     */
    public static void scheduleAdhanAlarms(Context context, AppPreferences appPreferences) {
        Object zoneResult;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appPreferences, "prefs");
        Object systemService = context.getSystemService("alarm");
        AlarmManager alarmManager = systemService instanceof AlarmManager ? (AlarmManager) systemService : null;
        if (alarmManager != null) {
            try {
                String defaultTzId = appPreferences.getCity().timeZoneId;
                // The stored tz_id takes precedence. The city's zone is both the default and the
                // fallback when the lookup yields null.
                String tzId = appPreferences.preferences.getString("tz_id", defaultTzId);
                if (tzId == null) {
                    tzId = appPreferences.getCity().timeZoneId;
                }
                // An invalid zone id makes ZoneId.of throw. The failure is kept in zoneResult
                // instead of propagating, and the system default zone is then used.
                zoneResult = ZoneId.of(tzId);
            } catch (Throwable th) {
                zoneResult = new Result.Failure(th);
            }
            ZoneId zoneId = ZoneId.systemDefault();
            if (!(zoneResult instanceof Result.Failure)) {
                zoneId = (ZoneId) zoneResult;
            }
            LocalDate now = LocalDate.now(zoneId);
            Intrinsics.checkNotNull(now);
            HijriDateInfo hijriDate = PrayerCalculator.toHijriDate(now, appPreferences.getHijriOffset());
            double latitude = appPreferences.getLatitude();
            double longitude = appPreferences.getLongitude();
            Intrinsics.checkNotNull(zoneId);
            PrayerCalculationParams calculationParams = appPreferences.getCalculationParams();
            int hijriMonth = hijriDate.month;
            // The last argument is true only when today's Hijri month, shifted by the stored Hijri
            // offset, is 9. Tomorrow's times reuse today's month, so a month change at midnight
            // only takes effect on a later call.
            DailyPrayerTimes dailyPrayerTimes = PrayerCalculator.computePrayerTimes(now, latitude, longitude, zoneId, calculationParams, hijriMonth == 9);
            LocalDate tomorrow = now.plusDays(1L);
            Intrinsics.checkNotNullExpressionValue(tomorrow, "plusDays(...)");
            DailyPrayerTimes tomorrowPrayerTimes = PrayerCalculator.computePrayerTimes(tomorrow, appPreferences.getLatitude(), appPreferences.getLongitude(), zoneId, appPreferences.getCalculationParams(), hijriMonth == 9);
            LocalDateTime nowDateTime = LocalDateTime.now(zoneId);
            int index = 0;
            for (Prayer prayer : Prayer.companion.getAllPrayers()) {
                int nextIndex = index + 1;
                // index starts at 0 and only grows, so the else branch is reached only after int
                // overflow.
                if (index >= 0) {
                    // Request codes depend on list position, so reordering getAllPrayers changes
                    // which prayer each existing alarm slot belongs to. Building the same request
                    // code and intent again gives a PendingIntent that cancel can match to an
                    // alarm set earlier.
                    Intent intent = new Intent(context, CarAdhanAlarmReceiver.class);
                    intent.putExtra("extra_prayer_name", prayer.name());
                    // Request code is the prayer's position offset by 4100; flags are FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT
                    PendingIntent broadcast = PendingIntent.getBroadcast(context, index + 4100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    if (!appPreferences.isAdhanAlertEnabled()) {
                        alarmManager.cancel(broadcast);
                    } else {
                        LocalDateTime alarmTime = LocalDateTime.of(now, dailyPrayerTimes.timeFor(prayer));
                        // A time equal to or before now moves to tomorrow, using tomorrow's
                        // computed time. Example: at 14:00, a 05:10 Fajr is scheduled for
                        // tomorrow's Fajr, while a 16:30 Asr stays today.
                        if (!alarmTime.isAfter(nowDateTime)) {
                            alarmTime = LocalDateTime.of(now.plusDays(1L), tomorrowPrayerTimes.timeFor(prayer));
                        }
                        // atZone shifts a local time that falls in a daylight-saving gap forward
                        // before the instant is taken.
                        long epochMilli = alarmTime.atZone(zoneId).toInstant().toEpochMilli();
                        if (Build.VERSION.SDK_INT >= 31) {
                            // Each set call swallows its own failure, so one rejected alarm does
                            // not stop the remaining prayers from being scheduled.
                            try {
                                // Without exact-alarm permission on API 31 and later, the alarm is
                                // still set but inexactly, so it may fire late.
                                if (alarmManager.canScheduleExactAlarms()) {
                                    alarmManager.setExactAndAllowWhileIdle(0, epochMilli, broadcast);
                                } else {
                                    alarmManager.setAndAllowWhileIdle(0, epochMilli, broadcast);
                                }
                            } catch (Throwable ignored) {
                            }
                        } else {
                            try {
                                alarmManager.setExactAndAllowWhileIdle(0, epochMilli, broadcast);
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                    index = nextIndex;
                } else {
                    throw new ArithmeticException("Index overflow has happened.");
                }
            }
        }
    }

    /**
     * Returns normally for any result that is not a Result.Failure. Otherwise it rethrows the
     * throwable held in its exception field, unchanged, whether checked or not.
     */
    public static final void throwIfError(Object result) {
        if (result instanceof Result.Failure) {
            throw sneakyThrow(((Result.Failure) result).exception);
        }
    }

    public static IntRange intRangeUntil(int start, int endExclusive) {
        // The guard keeps endExclusive - 1 from wrapping: Integer.MIN_VALUE minus 1 would become
        // Integer.MAX_VALUE, so IntRange's EMPTY is returned instead. Example: intRangeUntil(0, 5)
        // builds IntRange(0, 4).
        return endExclusive <= Integer.MIN_VALUE ? IntRange.Companion.getEMPTY() : new IntRange(start, endExclusive - 1);
    }

    /**
     * Text under 16384 chars is encoded with one getBytes call. Longer text is streamed in chunks
     * of up to 8192 chars, so the full byte array never exists at once. The stream is not closed
     * here; the caller owns it.
     */
    public static final void writeText(FileOutputStream fileOutputStream, String text, Charset charset) throws IOException {
        Intrinsics.checkNotNullParameter(charset, "charset");
        if (text.length() < 16384) {
            byte[] bytes = text.getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            fileOutputStream.write(bytes);
            return;
        }
        CharsetEncoder newEncoder = charset.newEncoder();
        CodingErrorAction codingErrorAction = CodingErrorAction.REPLACE;
        // REPLACE on both error kinds writes replacement bytes for unpaired surrogates or
        // unmappable characters instead of failing the write.
        CharsetEncoder encoder = newEncoder.onMalformedInput(codingErrorAction).onUnmappableCharacter(codingErrorAction);
        CharBuffer charBuffer = CharBuffer.allocate(8192);
        Intrinsics.checkNotNull(encoder);
        // The byte buffer holds maxBytesPerChar bytes, rounded up, for every char of a full chunk,
        // so encoding one chunk cannot overflow it. An overflow result would hit the
        // IllegalStateException below.
        ByteBuffer byteBuffer = ByteBuffer.allocate((int) (Math.ceil(encoder.maxBytesPerChar()) * 8192));
        Intrinsics.checkNotNullExpressionValue(byteBuffer, "allocate(...)");
        int start = 0;
        int carried = 0;
        while (start < text.length()) {
            // A carried char already fills slot 0, so the chunk takes one char fewer: 8191 instead
            // of 8192.
            int length = 8192 - carried;
            int remaining = text.length() - start;
            if (remaining < length) {
                length = remaining;
            }
            int end = start + length;
            char[] array = charBuffer.array();
            Intrinsics.checkNotNullExpressionValue(array, "array(...)");
            text.getChars(start, end, array, carried);
            charBuffer.limit(carried + length);
            // The end-of-input flag is true only for the final chunk, so the encoder can hold back
            // a trailing high surrogate until its pair arrives. Example: 20000 chars split into
            // 8192, 8192 and 3616, and only the last encode is told the input ends.
            if (encoder.encode(charBuffer, byteBuffer, end == text.length()).isUnderflow()) {
                fileOutputStream.write(byteBuffer.array(), 0, byteBuffer.position());
                // At most one char is left over, a high surrogate waiting for its pair. It is
                // copied to index 0 before clear resets the positions.
                if (charBuffer.position() != charBuffer.limit()) {
                    // Keep the unconsumed character for the next chunk
                    charBuffer.put(0, charBuffer.get());
                    carried = 1;
                } else {
                    carried = 0;
                }
                charBuffer.clear();
                byteBuffer.clear();
                // start moves past the whole chunk, because the carried char is already in the
                // buffer and must not be copied again.
                start = end;
            } else {
                throw new IllegalStateException("Check failed.".toString());
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no ClassCastException occurs and the original throwable
        // propagates. The declared RuntimeException return type only lets callers write throw
        // sneakyThrow(...) as a terminating statement.
        throw (T) thrown;
    }
}
