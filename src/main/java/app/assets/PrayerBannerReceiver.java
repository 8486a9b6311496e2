/*
 * Turns a broadcast prayer name into a Prayer and shows the adhan banner on the bound launcher
 * activity, passing false as the second argument.
 */
package app.assets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.islamic.model.Prayer;

import com.britetec.mymadanitheme.car.CarLauncherActivity;

import kotlin.Result;

public final class PrayerBannerReceiver extends BroadcastReceiver {
    public final CarLauncherActivity activity;

    public PrayerBannerReceiver(CarLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String name = intent.getStringExtra("extra_prayer_name");
        if (name == null) name = "DHUHR";

        Object parsed;
        // Prayer.valueOf needs an exact, case-sensitive match, so an unknown or lowercase name
        // such as "dhuhr" ends in Result.Failure and falls back to DHUHR.
        try {
            parsed = Prayer.valueOf(name);
        } catch (Throwable throwable) {
            parsed = new Result.Failure(throwable);
        }
        if (parsed instanceof Result.Failure) parsed = Prayer.DHUHR;
        activity.showAdhanBanner((Prayer) parsed, false);
    }
}
