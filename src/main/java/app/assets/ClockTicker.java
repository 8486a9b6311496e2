/*
 * Calls tickEverySecond, then reposts itself on mainHandler after 1000 ms, looping until it is
 * removed from that handler; each delay starts after the tick finishes.
 */
package app.assets;

import com.britetec.mymadanitheme.car.CarLauncherActivity;

/**
 * Ticks the launcher once and reposts itself every second.
 */
public final class ClockTicker implements Runnable {
    public final CarLauncherActivity activity;

    public ClockTicker(CarLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.tickEverySecond();
        activity.mainHandler.postDelayed(this, 1000L);
    }
}
