/*
 * Lets one class stand in for many Function0 callbacks. Each instance holds the activity
 * and a fixed kind, and invoke() forwards to the matching static CarLauncherActivity action and
 * returns that action's result.
 */
package app.assets;

import com.britetec.mymadanitheme.car.CarLauncherActivity;

import kotlin.jvm.functions.Function0;

/**
 * Runs one of the launcher's no-argument actions, picked by index.
 */
public final class LauncherSupplier implements Function0 {
    /**
     * Set once at construction; renumbering the cases changes what every existing instance runs.
     */
    public final int kind;
    public final CarLauncherActivity activity;

    public LauncherSupplier(CarLauncherActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Kinds 0-4 open tabs, 5-7 toggle modes, and 8-12 stop audio, refresh data or open apps.
        // For example, kind 3 runs openAppsTab, while 13 or any negative value falls through to
        // openSystemSettings.
        switch (this.kind) {
            case 0:
                return CarLauncherActivity.openHomeTab(this.activity);
            case 1:
                return CarLauncherActivity.openQiblaTab(this.activity);
            case 2:
                return CarLauncherActivity.openHijriTab(this.activity);
            case 3:
                return CarLauncherActivity.openAppsTab(this.activity);
            case 4:
                return CarLauncherActivity.openSettingsTab(this.activity);
            case 5:
                return CarLauncherActivity.toggleLightMode(this.activity);
            case 6:
                return CarLauncherActivity.toggleNightRed(this.activity);
            case 7:
                return CarLauncherActivity.toggleAdhanAlert(this.activity);
            case 8:
                return CarLauncherActivity.stopAdhanAudio(this.activity);
            case 9:
                return CarLauncherActivity.refreshPrayerTimes(this.activity);
            case 10:
                return CarLauncherActivity.refreshLocation(this.activity);
            case 11:
                return CarLauncherActivity.openNavigationApp(this.activity);
            case 12:
                return CarLauncherActivity.openMediaApp(this.activity);
            default:
                return CarLauncherActivity.openSystemSettings(this.activity);
        }
    }
}
