/*
 * Reads and writes the app's settings in a private SharedPreferences store obtained from the
 * application context. Each getter reads one key with a default. Enum settings are stored by their
 * names, and any missing or unknown name falls back to a fixed default. The city comes from
 * TimeZoneCityResolver through cityCache. It serves as the default for the calculation method,
 * city name and coordinates whenever those keys are absent. getCalculationParams combines the
 * method and madhab getters into one object.
 */
package app.assets;

import android.content.Context;
import android.content.SharedPreferences;
import app.islamic.model.CalculationMethod;
import app.islamic.model.CityLocation;
import app.islamic.model.CompassDestination;
import app.islamic.model.Madhab;
import app.islamic.model.PrayerCalculationParams;
import app.settings.Language;
import app.settings.QuranSource;
import java.util.Objects;
import app.ui.helpers.PrayerHelpers;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;

public final class AppPreferences {
    public final SharedPreferences preferences;
    /**
     * Holds the lazily resolved time zone city that getCity returns. Several getters use it as
     * their fallback.
     */
    public final Lazy cityCache;

    public AppPreferences(Context context) {
        TimeZoneCityResolver timeZoneCityResolver = new TimeZoneCityResolver();
        // Using the application context means the store is not bound to the context that was
        // passed in.
        this.preferences = context.getApplicationContext().getSharedPreferences("madani_car_prefs", Context.MODE_PRIVATE);
        this.cityCache = LazyKt.lazy(timeZoneCityResolver);
    }

    public final ThemeMode getThemeMode() {
        // Only the names listed below are recognised. A stored value that is null or unknown
        // yields AUTO_SOLAR.
        String str = this.preferences.getString("theme_mode", "AUTO_SOLAR");
        // DAY_IVORY and NIGHT_MIDNIGHT are read as aliases; anything unknown falls back to AUTO_SOLAR
        if (str != null) {
            switch (str) {
                case "ANDALUSIAN_IVORY":
                    return ThemeMode.ANDALUSIAN_IVORY;
                case "DESERT_CRESCENT":
                    return ThemeMode.DESERT_CRESCENT;
                case "DAY_IVORY":
                    return ThemeMode.ANDALUSIAN_IVORY;
                case "IZNIK_TURQUOISE":
                    return ThemeMode.IZNIK_TURQUOISE;
                case "NIGHT_MIDNIGHT":
                    return ThemeMode.MAKKAH_MIDNIGHT;
                case "MAKKAH_MIDNIGHT":
                    return ThemeMode.MAKKAH_MIDNIGHT;
                case "AL_AQSA_DAWN":
                    return ThemeMode.AL_AQSA_DAWN;
                case "RAMADAN_GOLD":
                    return ThemeMode.RAMADAN_GOLD;
                case "NIGHT_RED":
                    return ThemeMode.NIGHT_RED;
                case "FAJR_SAPPHIRE":
                    return ThemeMode.FAJR_SAPPHIRE;
                case "NABAWI_MARBLE":
                    return ThemeMode.NABAWI_MARBLE;
                case "MADINAH_EMERALD":
                    return ThemeMode.MADINAH_EMERALD;
                default:
                    break;
            }
        }
        return ThemeMode.AUTO_SOLAR;
    }

    public final boolean is24HourFormat() {
        return this.preferences.getBoolean("use_24h", false);
    }

    public final int getHijriOffset() {
        // A stored value outside −2 to 2 is pinned to the nearest bound, so 5 reads as 2.
        return PrayerHelpers.clampInt(this.preferences.getInt("hijri_offset", 0), -2, 2);
    }

    public final boolean isAutoGpsEnabled() {
        return this.preferences.getBoolean("auto_gps", true);
    }

    public final Madhab getAsrMadhab() {
        Object result;
        try {
            // Both a null value, through requireNonNull, and an unknown name, through valueOf,
            // throw here. Either one falls back to HANAFI.
            String str = this.preferences.getString("asr_madhab", "HANAFI");
            Objects.requireNonNull(str);
            result = Madhab.valueOf(str);
        } catch (Throwable th) {
            result = new Result.Failure(th);
        }
        return (Madhab) (result instanceof Result.Failure ? Madhab.HANAFI : result);
    }

    public final CalculationMethod getCalcMethod() {
        Object result;
        try {
            // With no stored method, the city's recommendedMethod name is used. An invalid stored
            // name falls back to that same method.
            String str = this.preferences.getString("calc_method", getCity().recommendedMethod.name());
            Objects.requireNonNull(str);
            result = CalculationMethod.valueOf(str);
        } catch (Throwable th) {
            result = new Result.Failure(th);
        }
        return (CalculationMethod) (result instanceof Result.Failure ? getCity().recommendedMethod : result);
    }

    public final PrayerCalculationParams getCalculationParams() {
        return new PrayerCalculationParams(getCalcMethod(), getAsrMadhab());
    }

    public final boolean isAdhanAlertEnabled() {
        return this.preferences.getBoolean("adhan_alert", true);
    }

    public final int getCardBorderOpacity() {
        // Always returns a value from 0 to 100, whatever integer is stored.
        return PrayerHelpers.clampInt(this.preferences.getInt("card_border_opacity", 0), 0, 100);
    }

    public final CityLocation getCity() {
        return (CityLocation) this.cityCache.getValue();
    }

    public final String getCityName() {
        String name = getCity().name;
        String string = this.preferences.getString("city_name", name);
        return string == null ? getCity().name : string;
    }

    public final double getLatitude() {
        // Latitude is stored as the raw long bits of the double, so it round-trips exactly.
        // Without that key, the city's latitude is used.
        return Double.longBitsToDouble(this.preferences.getLong("lat_bits", Double.doubleToRawLongBits(getCity().latitude)));
    }

    public final double getLongitude() {
        // Longitude uses the same raw-bits encoding, and falls back to the city's longitude.
        return Double.longBitsToDouble(this.preferences.getLong("lon_bits", Double.doubleToRawLongBits(getCity().longitude)));
    }

    public final void setThemeMode(ThemeMode v) {
        // Stores the enum name that getThemeMode parses, along with the change time in
        // milliseconds. apply writes asynchronously.
        this.preferences.edit().putString("theme_mode", v.name()).putLong("theme_changed_at_ms", System.currentTimeMillis()).apply();
    }

    public final QuranSource getQuranSource() {
        Object result;
        try {
            // Falls back to KANZUL_IMAN when the stored name is null or not a QuranSource
            // constant.
            String str = this.preferences.getString("quran_src", "KANZUL_IMAN");
            Objects.requireNonNull(str);
            result = QuranSource.valueOf(str);
        } catch (Throwable th) {
            result = new Result.Failure(th);
        }
        return (QuranSource) (result instanceof Result.Failure ? QuranSource.KANZUL_IMAN : result);
    }

    public final CompassDestination getCompassDest() {
        Object result;
        try {
            // A missing or invalid name gives MAKKAH.
            String str = this.preferences.getString("compass_dest", "MAKKAH");
            Objects.requireNonNull(str);
            result = CompassDestination.valueOf(str);
        } catch (Throwable th) {
            result = new Result.Failure(th);
        }
        return (CompassDestination) (result instanceof Result.Failure ? CompassDestination.MAKKAH : result);
    }

    public final Language getLanguage() {
        Object result;
        try {
            // A missing or invalid name gives ENGLISH.
            String str = this.preferences.getString("lang", "ENGLISH");
            Objects.requireNonNull(str);
            result = Language.valueOf(str);
        } catch (Throwable th) {
            result = new Result.Failure(th);
        }
        return (Language) (result instanceof Result.Failure ? Language.ENGLISH : result);
    }
}
