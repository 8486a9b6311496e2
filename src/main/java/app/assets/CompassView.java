/*
 * The Qibla needle: a dial turned by the heading, with north marked, and a needle toward the
 * destination's bearing carrying its gumbad image at the tip. updateState sets the targets and
 * AngleAnimator eases currentAngle and currentTilt toward them frame by frame.
 */
package app.assets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

import app.islamic.model.CompassDestination;
import app.islamic.model.PrayerCalculator;

public final class CompassView extends View {
    /** Needle angle on screen, clockwise from the top: the bearing less the heading. */
    public float currentAngle;
    public float targetAngle;
    /** Roll compensation in degrees; the whole dial is turned back by it. */
    public float currentTilt;
    public float targetTilt;
    public boolean animating;
    public long animationStartTime;
    public float heading;
    public CompassDestination destination = CompassDestination.MAKKAH;
    public boolean aligned;
    public boolean nightRed;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF imageBounds = new RectF();

    public CompassView(Context context) {
        super(context);
    }

    public final void updateState(float heading, float bearing, CompassDestination destination, boolean aligned, boolean nightRed, float roll) {
        this.heading = heading;
        this.destination = destination;
        this.aligned = aligned;
        this.nightRed = nightRed;
        this.targetAngle = PrayerCalculator.normalizeDegrees(bearing - heading);
        this.targetTilt = roll;
        if (!animating) {
            animating = true;
            animationStartTime = SystemClock.uptimeMillis();
            postOnAnimation(new AngleAnimator(this));
        }
        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) * 0.42f;
        if (radius <= 4f) {
            return;
        }
        int accent = aligned && !nightRed ? Color.parseColor("#34D399") : ThemePalettes.compassDestColor(destination, nightRed);
        canvas.save();
        canvas.rotate(-currentTilt, cx, cy);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(nightRed ? "#150404" : "#121826"));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setColor(Color.parseColor(nightRed ? "#661A1A" : "#394B69"));
        canvas.drawCircle(cx, cy, radius, paint);

        // The dial turns against the heading, so its N mark keeps pointing north.
        canvas.save();
        canvas.rotate(-heading, cx, cy);
        for (int i = 0; i < 12; i++) {
            canvas.drawLine(cx, cy - radius, cx, cy - radius * (i % 3 == 0 ? 0.85f : 0.92f), paint);
            canvas.rotate(30f, cx, cy);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius * 0.16f);
        paint.setColor(Color.parseColor(nightRed ? "#FF5C5C" : "#F2D283"));
        canvas.drawText("N", cx, cy - radius * 0.68f, paint);
        canvas.restore();

        canvas.rotate(currentAngle, cx, cy);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(4f, radius * 0.05f));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(accent);
        canvas.drawLine(cx, cy + radius * 0.2f, cx, cy - radius * 0.55f, paint);
        Bitmap gumbad = AssetCache.getGumbadBitmap(getContext(), destination);
        float half = radius * 0.2f;
        if (gumbad != null) {
            imageBounds.set(cx - half, cy - radius * 0.55f - 2 * half, cx + half, cy - radius * 0.55f);
            canvas.drawBitmap(gumbad, null, imageBounds, null);
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, radius * 0.06f, paint);
        canvas.restore();
    }
}
