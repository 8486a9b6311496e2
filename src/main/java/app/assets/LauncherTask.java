/*
 * Lets launcher work be posted as Runnables: the bound activity and a fixed kind select one static
 * CarLauncherActivity step, so a single class covers every scheduled refresh.
 */
package app.assets;

import com.britetec.mymadanitheme.car.CarLauncherActivity;

/**
 * Runs one of the launcher's posted tasks, picked by index.
 */
public final class LauncherTask implements Runnable {
    public final int kind;
    public final CarLauncherActivity activity;

    public LauncherTask(CarLauncherActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 0 refreshes the moon phase, 1 the prayer card, 2 hides the adhan banner and 3 applies
        // immersive mode; 4 or any other value runs startAfterCreate.
        switch (this.kind) {
            case 0:
                CarLauncherActivity.refreshMoonPhase(this.activity);
                return;
            case 1:
                CarLauncherActivity.refreshPrayerCard(this.activity);
                return;
            case 2:
                CarLauncherActivity.hideAdhanBanner(this.activity);
                return;
            case 3:
                CarLauncherActivity.applyImmersiveMode(this.activity);
                return;
            default:
                CarLauncherActivity.startAfterCreate(this.activity);
                return;
        }
    }
}
