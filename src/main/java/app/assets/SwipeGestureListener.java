/*
 * A horizontal fling on the Qibla panel moves to the next destination (leftward) or the previous
 * one (rightward).
 */
package app.assets;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.ui.helpers.PrayerHelpers;

import com.britetec.mymadanitheme.car.CarLauncherActivity;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final CompassPanel view;
    public final CarLauncherActivity activity;

    public SwipeGestureListener(CompassPanel view, CarLauncherActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * GestureDetector only goes on to report a fling when onDown returns true, so every down event
     * is claimed.
     */
    @Override
    public final boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The first event of a fling can be null, and then no distance can be measured.
        if (e1 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float minDistance = PrayerHelpers.dpToPxFloat(activity, 40f);
        // A fling needs at least 40dp of sideways travel and more horizontal than vertical speed.
        // At density 2 that is 80px, so dx -150 with velocityX 1200 and velocityY 300 moves one
        // place forward.
        if (Math.abs(dx) < minDistance || Math.abs(velocityX) <= Math.abs(velocityY)) {
            return false;
        }
        view.cycleDestination(dx < 0 ? 1 : -1);
        return true;
    }
}
