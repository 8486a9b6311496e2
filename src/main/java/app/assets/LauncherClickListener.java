/*
 * Adapts static CarLauncherActivity click handlers to View.OnClickListener: the bound activity and
 * a fixed kind choose which handler receives the clicked view, so one class serves every launcher
 * button.
 */
package app.assets;

import android.view.View;

import com.britetec.mymadanitheme.car.CarLauncherActivity;

/**
 * Forwards a click to one of the launcher's click handlers, picked by index.
 */
public final class LauncherClickListener implements View.OnClickListener {
    /**
     * Set at construction; renumbering the cases changes the handler that existing listeners call.
     */
    public final int kind;
    public final CarLauncherActivity activity;

    public LauncherClickListener(CarLauncherActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Kinds 0-3 cover the clock, moon, qibla and hijri cards, 4 app tiles, 5-6 the theme and
        // night-red toggles, and 7-9 cockpit handling. For example, kind 2 calls
        // onQiblaCardClick(activity, v), and any value outside 0-9 reaches onOverlayClicked.
        switch (this.kind) {
            case 0:
                CarLauncherActivity.onClockClick(this.activity, v);
                return;
            case 1:
                CarLauncherActivity.onMoonClick(this.activity, v);
                return;
            case 2:
                CarLauncherActivity.onQiblaCardClick(this.activity, v);
                return;
            case 3:
                CarLauncherActivity.onHijriCardClick(this.activity, v);
                return;
            case 4:
                CarLauncherActivity.onAppTileClick(this.activity, v);
                return;
            case 5:
                CarLauncherActivity.onThemeToggleClick(this.activity, v);
                return;
            case 6:
                CarLauncherActivity.onNightRedToggleClick(this.activity, v);
                return;
            case 7:
                CarLauncherActivity.cycleCockpit(this.activity, v);
                return;
            case 8:
                CarLauncherActivity.onCockpitClick(this.activity, v);
                return;
            case 9:
                CarLauncherActivity.onHomeCockpitPress(this.activity, v);
                return;
            default:
                CarLauncherActivity.onOverlayClicked(this.activity, v);
                return;
        }
    }
}
