/*
 * One click listener class serves several buttons: kind selects the action, and owner and data
 * carry the objects that action needs. The casts in onClick must match what the creator passed for
 * that kind, otherwise a ClassCastException is thrown at click time.
 */
package app.assets;

import android.view.View;
import android.widget.TextView;

import com.britetec.mymadanitheme.car.CarLauncherActivity;

public final class AppClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object data;

    public AppClickListener(Object owner, Object data, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // Kind 0 is an app card in AppListView; it launches the entry's package through the
            // view's AppLauncher.
            case 0:
                ((AppListView) this.owner).launcher.launchPackage(((CarAppEntry) this.data).packageName);
                return;
            case 1:
                CarLauncherActivity.onQuickAppClicked((CarLauncherActivity) this.owner, (CarAppEntry) this.data, view);
                return;
            case 2:
                CarLauncherActivity.onLayoutRailClick((CarLauncherActivity) this.owner, (TextView) this.data, view);
                return;
            // Kind 3 swaps the roles: owner holds the option string and data holds the activity.
            case 3:
                CarLauncherActivity.onOptionClicked((String) this.owner, (CarLauncherActivity) this.data, view);
                return;
            // Any other kind treats owner as a CitySettingsView and data as a ThemeMode, stores
            // the mode, then notifies the settings listener.
            default:
                CitySettingsView citySettingsView = (CitySettingsView) this.owner;
                citySettingsView.prefs.setThemeMode((ThemeMode) this.data);
                citySettingsView.onCityListener.invoke();
                return;
        }
    }
}
