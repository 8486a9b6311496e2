/*
 * Records an uncaught exception through `PrayerHelpers.writeCrashLog`, tagged with the failing
 * thread's name, and then passes the same exception to whichever handler it was given at
 * construction.
 */
package app.assets;

import android.content.Context;

import app.ui.helpers.PrayerHelpers;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Context context;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
        this.context = context;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        PrayerHelpers.writeCrashLog(this.context, "Uncaught[" + thread.getName() + "]", throwable);
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
        // If no earlier handler was given, the exception is only logged and handling ends here.
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, throwable);
        }
    }
}
