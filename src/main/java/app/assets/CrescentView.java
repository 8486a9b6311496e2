/*
 * Paints a moon whose lit part follows progress: a dark base disk, a lit region closed from an
 * outer semicircle and a terminator curve, three faint spots clipped to that region, then an
 * outline. nightRed switches every colour to a second set, and both fields are read only in
 * onDraw.
 */
package app.assets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import app.ui.helpers.PrayerHelpers;

import com.britetec.mymadanitheme.car.CarLauncherActivity;

public final class CrescentView extends View {
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public float progress = 0.25f;
    public boolean nightRed;

    public CrescentView(CarLauncherActivity activity) {
        super(activity);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2f);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is 42% of the shorter side; at 4 px or less nothing is drawn, not even the
        // outline, so a 9 px view (radius 3.78) stays blank while a 10 px one (4.2) draws.
        float radius = Math.min(getWidth(), getHeight()) * 0.42f;
        if (radius <= 4f) return;
        float progress = this.progress;
        // Horizontal scale of the terminator; the lit side switches at half progress
        float phase = (float) Math.cos(progress * 2.0 * Math.PI);
        // Gives the lit share of the width: progress 0.25 gives phase 0 and light 0.5, a half
        // disk, and below 0.005 only the dark disk is drawn.
        float light = PrayerHelpers.clampFloat((1f - phase) / 2f, 0f, 1f);
        boolean rightLit = progress <= 0.5f;

        fillPaint.setColor(Color.parseColor(nightRed ? "#1D0606" : "#1A2236"));
        canvas.drawCircle(cx, cy, radius, fillPaint);
        if (light > 0.005f) {
            path.reset();
            int steps = 64;
            // Angles run from -π/2 at the top to π/2 at the bottom, first along the outer
            // semicircle, then back along a terminator whose x offset is scaled by phase. Phase 0
            // closes on the vertical diameter, positive phase bulges toward the lit edge for a
            // crescent, and negative phase bulges to the far side, with -1 filling the disk.
            if (rightLit) {
                for (int i = 0; i <= steps; i++) {
                    double a = -Math.PI / 2 + (double) i / steps * Math.PI;
                    float x = cx + (float) (radius * Math.cos(a));
                    float y = cy + (float) (radius * Math.sin(a));
                    if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
                }
                for (int i = steps; i >= 0; i--) {
                    double a = -Math.PI / 2 + (double) i / steps * Math.PI;
                    path.lineTo(cx + (float) (phase * (radius * Math.cos(a))), cy + (float) (radius * Math.sin(a)));
                }
            } else {
                // Mirrors the same path about the vertical axis for progress above 0.5, so
                // progress 0.75 lights the left half.
                for (int i = 0; i <= steps; i++) {
                    double a = -Math.PI / 2 + (double) i / steps * Math.PI;
                    float x = cx - (float) (radius * Math.cos(a));
                    float y = cy + (float) (radius * Math.sin(a));
                    if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
                }
                for (int i = steps; i >= 0; i--) {
                    double a = -Math.PI / 2 + (double) i / steps * Math.PI;
                    path.lineTo(cx - (float) (phase * (radius * Math.cos(a))), cy + (float) (radius * Math.sin(a)));
                }
            }
            path.close();
            canvas.save();
            // Clipping to the path limits the lit fill and the three spots to the lit region;
            // restore removes the clip before the outline is drawn.
            canvas.clipPath(path);
            fillPaint.setColor(Color.parseColor(nightRed ? "#DC2626" : "#F4DFAA"));
            canvas.drawCircle(cx, cy, radius, fillPaint);
            fillPaint.setColor(Color.parseColor(nightRed ? "#30450A0A" : "#24544830"));
            canvas.drawCircle(cx - radius * 0.25f, cy - radius * 0.2f, radius * 0.22f, fillPaint);
            canvas.drawCircle(cx + radius * 0.28f, cy - radius * 0.04f, radius * 0.18f, fillPaint);
            canvas.drawCircle(cx - radius * 0.4f, cy + radius * 0.14f, radius * 0.18f, fillPaint);
            canvas.restore();
        }

        strokePaint.setColor(Color.parseColor(nightRed ? "#44FF4D4D" : "#38FFEAB3"));
        canvas.drawCircle(cx, cy, radius, strokePaint);
    }
}
