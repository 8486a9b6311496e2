/*
 * Runs one animation frame for a CompassView. On each frame it moves the view's currentAngle and
 * currentTilt a frame-rate-dependent fraction toward their targets and reposts itself with
 * postOnAnimation. Once both are close enough, it snaps them to the targets and clears the
 * animating flag. The view's animationStartTime holds the previous frame's time.
 */
package app.assets;

import android.os.SystemClock;
import app.ui.helpers.PrayerHelpers;

public final class AngleAnimator implements Runnable {
    public final CompassView view;

    public AngleAnimator(CompassView compassView) {
        this.view = compassView;
    }

    @Override
    public final void run() {
        long now = SystemClock.uptimeMillis();
        // The frame gap is pinned to 8 to 64 ms, so a long pause cannot cause a jump and a very
        // short frame still makes progress.
        long dtMs = PrayerHelpers.clampLong(now - this.view.animationStartTime, 8L, 64L);
        float dt = dtMs / 1000.0f;
        this.view.animationStartTime = now;
        // Shortest signed angular distance to the target
        float delta = (this.view.targetAngle - this.view.currentAngle) % 360.0f;
        if (delta > 180.0f) {
            delta -= 360.0f;
        } else if (delta < -180.0f) {
            delta += 360.0f;
        }
        float tiltDelta = this.view.targetTilt - this.view.currentTilt;
        boolean atTarget = Math.abs(delta) < 0.08f && Math.abs(tiltDelta) < 0.12f;
        if (atTarget) {
            this.view.currentAngle = this.view.targetAngle;
            this.view.currentTilt = this.view.targetTilt;
            this.view.animating = false;
            this.view.invalidate();
            return;
        }
        // Frame-time based smoothing factor
        float alpha = PrayerHelpers.clampFloat((float) (1.0d - Math.exp((-dt) / 0.13f)), 0.06f, 0.55f);
        float newAngle = (this.view.currentAngle + (delta * alpha)) % 360.0f;
        this.view.currentAngle = newAngle;
        // A NaN or infinite angle resets to 0. Otherwise a negative remainder is shifted back into
        // the range 0 to 360.
        if (Float.isNaN(newAngle) || Float.isInfinite(newAngle)) {
            this.view.currentAngle = 0.0f;
        } else if (this.view.currentAngle < 0.0f) {
            this.view.currentAngle += 360.0f;
        }
        this.view.currentTilt += tiltDelta * alpha;
        this.view.invalidate();
        this.view.postOnAnimation(this);
    }
}
