/*
 * Reschedules the adhan alarms from saved preferences each time this receiver gets a broadcast,
 * whatever its action; the intent itself is never read.
 */
package com.britetec.mymadanitheme.car;

import app.ui.helpers.PrayerHelpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.assets.AppPreferences;

public final class CarBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PrayerHelpers.scheduleAdhanAlarms(context, new AppPreferences(context));
    }
}
