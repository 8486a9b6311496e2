/*
 * A zero-argument callback whose behaviour depends on kind: kind 0 fetches an app icon for
 * AssetCache, kind 1 switches a spiritual tab, and the remaining kinds each write one setting into
 * a CitySettingsView's shared preferences. Settings that affect prayer times (city, madhab,
 * calculation method) are followed by PrayerHelpers.scheduleAdhanAlarms before the view's listener
 * runs, so recalculation reads the new values. Writes use apply, which stores asynchronously, but
 * in-process reads see the value at once.
 */
package app.assets;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import app.islamic.model.CalculationMethod;
import app.islamic.model.CityLocation;
import app.islamic.model.Madhab;
import app.settings.Language;
import app.settings.QuranSource;
import app.ui.helpers.PrayerHelpers;

import com.britetec.mymadanitheme.car.CarLauncherActivity;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

// Deferred action: loads an app icon, or stores a setting and notifies the settings view
public final class AppIconTask implements Function0 {
    public final int kind;
    public final Object host;
    public final Object arg;

    /**
     * The icon constructor always uses kind 0, with the PackageManager as host and the entry as
     * arg.
     */
    public AppIconTask(ImageView imageView, PackageManager packageManager, CarAppEntry carAppEntry) {
        this.kind = 0;
        this.host = packageManager;
        this.arg = carAppEntry;
    }

    /**
     * Generic constructor: host is the view or activity and arg is the value for the chosen kind;
     * any kind other than 0 to 5 falls through to the language case.
     */
    public AppIconTask(KeyEvent.Callback host, Object arg, int kind) {
        this.kind = kind;
        this.host = host;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                PackageManager packageManager = (PackageManager) this.host;
                CarAppEntry entry = (CarAppEntry) this.arg;
                Object applicationIcon;
                // Any failure, such as a package no longer installed, is captured and turned into
                // a null result instead of propagating, so the caller simply gets no icon.
                try {
                    applicationIcon = packageManager.getApplicationIcon(entry.packageName);
                } catch (Throwable th) {
                    applicationIcon = new Result.Failure(th);
                }
                return (Drawable) (applicationIcon instanceof Result.Failure ? null : applicationIcon);
            }
            case 1:
                return CarLauncherActivity.selectSpiritualTab((CarLauncherActivity) this.host, (SpiritualTab) this.arg);
            case 2: {
                CitySettingsView citySettingsView = (CitySettingsView) this.host;
                AppPreferences prefs = citySettingsView.prefs;
                QuranSource source = (QuranSource) this.arg;
                // The enum constant's name is what gets stored, so renaming a QuranSource constant
                // would stop earlier saved values from matching.
                prefs.preferences.edit().putString("quran_src", source.name()).apply();
                citySettingsView.onCityListener.invoke();
                return Unit.INSTANCE;
            }
            case 3: {
                CitySettingsView citySettingsView = (CitySettingsView) this.host;
                AppPreferences prefs = citySettingsView.prefs;
                CityLocation city = (CityLocation) this.arg;
                // Choosing a city turns automatic GPS off and saves the coordinates as raw long
                // bits, because SharedPreferences has no double type; Double.longBitsToDouble
                // restores the exact value. The city's own calculation method overwrites
                // calc_method.
                prefs.preferences.edit().putBoolean("auto_gps", false).putString("city_name", city.name)
                        .putString("country_name", city.country).putLong("lat_bits", Double.doubleToRawLongBits(city.latitude))
                        .putLong("lon_bits", Double.doubleToRawLongBits(city.longitude)).putString("tz_id", city.timeZoneId)
                        .putString("calc_method", city.recommendedMethod.name()).apply();
                Context context = citySettingsView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                PrayerHelpers.scheduleAdhanAlarms(context, citySettingsView.prefs);
                citySettingsView.onCityListener.invoke();
                return Unit.INSTANCE;
            }
            case 4: {
                CitySettingsView citySettingsView = (CitySettingsView) this.host;
                AppPreferences prefs = citySettingsView.prefs;
                Madhab madhab = (Madhab) this.arg;
                Intrinsics.checkNotNullParameter(madhab, "v");
                prefs.preferences.edit().putString("asr_madhab", madhab.name()).apply();
                Context context = citySettingsView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                PrayerHelpers.scheduleAdhanAlarms(context, citySettingsView.prefs);
                citySettingsView.onCityListener.invoke();
                return Unit.INSTANCE;
            }
            case 5: {
                CitySettingsView citySettingsView = (CitySettingsView) this.host;
                AppPreferences prefs = citySettingsView.prefs;
                CalculationMethod method = (CalculationMethod) this.arg;
                prefs.preferences.edit().putString("calc_method", method.name()).apply();
                Context context = citySettingsView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                PrayerHelpers.scheduleAdhanAlarms(context, citySettingsView.prefs);
                citySettingsView.onCityListener.invoke();
                return Unit.INSTANCE;
            }
            // Language only updates lang and notifies the listener; unlike the prayer settings, it
            // does not trigger recalculation.
            default: {
                CitySettingsView citySettingsView = (CitySettingsView) this.host;
                AppPreferences prefs = citySettingsView.prefs;
                Language language = (Language) this.arg;
                prefs.preferences.edit().putString("lang", language.name()).apply();
                citySettingsView.onCityListener.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
