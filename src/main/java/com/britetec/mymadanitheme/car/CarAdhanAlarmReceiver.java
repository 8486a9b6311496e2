/*
 * Handles an adhan alarm only while the alert preference is on: it starts the adhan audio,
 * broadcasts the prayer name back into the app so a running launcher can react, then asks
 * PrayerHelpers to schedule the alarms again.
 */
package com.britetec.mymadanitheme.car;

import app.ui.helpers.PrayerHelpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.assets.AdhanAudioService;
import app.assets.AppPreferences;

public final class CarAdhanAlarmReceiver extends BroadcastReceiver {
    public static final String ACTION_ADHAN_TRIGGERED = "com.example.mymadanitheme.car.ACTION_ADHAN_TRIGGERED";

    @Override
    public void onReceive(Context context, Intent intent) {
        AppPreferences prefs = new AppPreferences(context);
        if (!prefs.isAdhanAlertEnabled()) return;

        String prayer = intent.getStringExtra("extra_prayer_name");
        if (prayer == null) prayer = "DHUHR";

        AdhanAudioService.play(context);

        // Lets an open launcher show the adhan banner.
        Intent banner = new Intent(ACTION_ADHAN_TRIGGERED);
        // Restricting the intent to this package keeps the broadcast from reaching receivers in
        // other apps.
        banner.setPackage(context.getPackageName());
        banner.putExtra("extra_prayer_name", prayer);
        context.sendBroadcast(banner);

        PrayerHelpers.scheduleAdhanAlarms(context, prefs);
    }
}
