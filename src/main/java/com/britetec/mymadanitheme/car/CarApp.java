/*
 * Sets up the whole process: a CrashHandler wraps the default uncaught-exception handler as soon
 * as a base context exists, and onCreate configures AssetCache and schedules adhan alarms. Both
 * memory callbacks empty the shared bitmap cache, which may still be null if configuration never
 * ran.
 */
package com.britetec.mymadanitheme.car;

import app.ui.helpers.PrayerHelpers;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.LruCache;

import app.assets.AppPreferences;
import app.assets.AssetCache;
import app.assets.CrashHandler;
import app.assets.EdgeToEdgeCallbacks;

/**
 * Installs the crash handler and schedules the adhan alarms when the process starts.
 */
public final class CarApp extends Application {

    private final EdgeToEdgeCallbacks insetsGuard = new EdgeToEdgeCallbacks();

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Context appContext = getApplicationContext();
        // Falls back to the Application itself when no application context is available this
        // early.
        if (appContext == null) appContext = this;
        // The current default handler is captured before it is replaced, so CrashHandler receives
        // it.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(appContext, previous));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A failure here is written to the crash log instead of ending startup, so the insets
        // callbacks below are still registered.
        try {
            AssetCache.configure(this);
            PrayerHelpers.scheduleAdhanAlarms(this, new AppPreferences(this));
        } catch (Throwable t) {
            PrayerHelpers.writeCrashLog(this, "CarApp.onCreate", t);
        }
        if (Build.VERSION.SDK_INT >= 35) registerActivityLifecycleCallbacks(insetsGuard);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Trims below TRIM_MEMORY_UI_HIDDEN, which arrive while the UI is in use, keep the cache;
        // hidden-UI and background levels clear it.
        if (level >= TRIM_MEMORY_UI_HIDDEN) {
            LruCache<?, ?> cache = AssetCache.bitmapCache;
            if (cache != null) cache.evictAll();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LruCache<?, ?> cache = AssetCache.bitmapCache;
        if (cache != null) cache.evictAll();
    }

}
