/*
 * Starts another installed app by package name from the car launcher activity.
 */
package app.assets;

import android.content.Intent;

import com.britetec.mymadanitheme.car.CarLauncherActivity;

import kotlin.Result;

public final class AppLauncher {
    public final CarLauncherActivity activity;

    public AppLauncher(CarLauncherActivity carLauncherActivity) {
        this.activity = carLauncherActivity;
    }

    public final void launchPackage(String packageName) {
        CarLauncherActivity carLauncherActivity = this.activity;
        Intent launchIntentForPackage = carLauncherActivity.getPackageManager().getLaunchIntentForPackage(packageName);
        // A null launch intent means the package is missing or has no launcher activity, and the
        // tap is then ignored.
        if (launchIntentForPackage == null) {
            return;
        }
        launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Object launchResult;
        // A failing startActivity, for example one that finds no activity, is caught, so a tap
        // never crashes the launcher.
        try {
            carLauncherActivity.startActivity(launchIntentForPackage);
            launchResult = Boolean.TRUE;
        } catch (Throwable th) {
            launchResult = new Result.Failure(th);
        }
        Boolean launched = (Boolean) (launchResult instanceof Result.Failure ? Boolean.FALSE : launchResult);
    }
}
