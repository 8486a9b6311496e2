/*
 * A settings button's action, chosen by kind: 0 opens the system's home-app settings, 1 to 7 flip
 * or set one stored switch and call the settings view's listener that fits, 8 plays the adhan and
 * shows its banner, and 9 shows Dua-e-Safar on the home card.
 */
package app.assets;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.britetec.mymadanitheme.car.CarAdhanAlarmReceiver;
import com.britetec.mymadanitheme.car.CarLauncherActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingsToggleAction implements Function0 {
    public final CitySettingsView view;
    public final int kind;

    public SettingsToggleAction(CitySettingsView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        Context context = view.getContext();
        SharedPreferences preferences = view.prefs.preferences;
        switch (kind) {
            case 0:
                try {
                    context.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Throwable ignored) {
                    // No home settings screen on this unit
                }
                break;
            case 1:
                preferences.edit().putBoolean("random_theme_enabled", !preferences.getBoolean("random_theme_enabled", false)).apply();
                view.onThemeListener.invoke();
                break;
            case 2:
                preferences.edit().putBoolean("use_24h", !view.prefs.is24HourFormat()).apply();
                view.onCityListener.invoke();
                break;
            case 3:
            case 4:
                // Kind 3 is the city list's Auto GPS button, which only turns it on.
                preferences.edit().putBoolean("auto_gps", kind == 3 || !view.prefs.isAutoGpsEnabled()).apply();
                view.onCityListener.invoke();
                break;
            case 5:
                preferences.edit().putBoolean("adhan_alert", !view.prefs.isAdhanAlertEnabled()).apply();
                view.onAdhanListener.invoke();
                break;
            case 6:
                preferences.edit().putBoolean("dua_safar_start", !preferences.getBoolean("dua_safar_start", true)).apply();
                view.onCityListener.invoke();
                break;
            case 7:
                preferences.edit().putBoolean("tasbih_beep", !preferences.getBoolean("tasbih_beep", true)).apply();
                view.onCityListener.invoke();
                break;
            case 8:
                AdhanAudioService.play(context);
                context.sendBroadcast(new Intent(CarAdhanAlarmReceiver.ACTION_ADHAN_TRIGGERED).setPackage(context.getPackageName()));
                break;
            default:
                CarLauncherActivity activity = (CarLauncherActivity) context;
                CarLauncherActivity.selectSpiritualTab(activity, SpiritualTab.SAFAR);
                CarLauncherActivity.openHomeTab(activity);
                break;
        }
        return Unit.INSTANCE;
    }
}
