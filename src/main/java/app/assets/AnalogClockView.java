/*
 * Draws a round clock face whose radius is 45% of the view's shorter side, with coloured arcs for
 * prayer periods on a 24-hour scale, twelve tick marks on a 12-hour scale, and hour, minute and
 * second hands. Callers set the public `time`, `theme` and `schedule` fields, and each draw reads
 * their current values. The two paints are shared by every step, so each step sets its own colour
 * and stroke width before it draws.
 */
package app.assets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.britetec.mymadanitheme.car.CarLauncherActivity;

import app.islamic.model.DailyPrayerTimes;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;

import java.time.LocalTime;
import java.util.Iterator;

public final class AnalogClockView extends View {
    public final RectF arcBounds;
    public final Paint fillPaint;
    public DailyPrayerTimes schedule;
    public final Paint strokePaint;
    public CarPalette theme;
    public LocalTime time;

    public AnalogClockView(CarLauncherActivity carLauncherActivity) {
        super(carLauncherActivity);
        time = LocalTime.now();
        theme = ThemePalettes.midnightBlue;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        arcBounds = new RectF();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // For example, a 400x300 view gives a centre of (200,150) and a radius of 300*0.45 = 135.
        float centerX = ((float) getWidth()) / 2.0f;
        float centerY = ((float) getHeight()) / 2.0f;
        float radius = Math.min((float) getWidth(), (float) getHeight()) * 0.45f;
        // Views whose radius would be 4 or less (a shorter side under about 9) draw nothing.
        if (radius <= 4.0f) {
            return;
        }
        // The `nightRed` check runs after the light/dark choice, so its fill always wins when it
        // is set.
        this.fillPaint.setColor(this.theme.isLight ? Color.WHITE : Color.parseColor("#0C1322"));
        if (this.theme.isNightRed) {
            this.fillPaint.setColor(Color.parseColor("#0E0303"));
        }
        canvas.drawCircle(centerX, centerY, radius, this.fillPaint);
        this.strokePaint.setColor(this.theme.border);
        this.strokePaint.setStrokeWidth(3.0f);
        canvas.drawCircle(centerX, centerY, radius, this.strokePaint);
        DailyPrayerTimes dailyPrayerTimes = this.schedule;
        if (dailyPrayerTimes != null) {
            // The prayer arcs sit on a ring inset to 89% of the radius, inside the face outline.
            this.arcBounds.set(centerX - (radius * 0.89f), centerY - (radius * 0.89f), centerX + (radius * 0.89f), centerY + (radius * 0.89f));
            float arcWidth = radius * 0.08f;
            // The stroke is 8% of the radius, with a minimum of 4. A radius of 135 gives 10.8.
            if (arcWidth < 4.0f) {
                arcWidth = 4.0f;
            }
            this.strokePaint.setStrokeWidth(arcWidth);
            boolean isNightRed = this.theme.isNightRed;
            LocalTime fajr = dailyPrayerTimes.fajr;
            LocalTime sunrise = dailyPrayerTimes.sunrise;
            LocalTime dhuhr = dailyPrayerTimes.dhuhr;
            LocalTime asr = dailyPrayerTimes.asr;
            LocalTime maghrib = dailyPrayerTimes.maghrib;
            LocalTime isha = dailyPrayerTimes.isha;
            // Only four periods get arcs: fajr–sunrise, dhuhr–asr, asr–maghrib and maghrib–isha.
            // The sunrise–dhuhr and isha–fajr gaps stay uncoloured.
            Iterable segments = isNightRed ? CollectionsKt.listOf(new Triple[]{new Triple(fajr, sunrise, Integer.valueOf(Color.parseColor("#992222"))), new Triple(dhuhr, asr, Integer.valueOf(Color.parseColor("#CC3333"))), new Triple(asr, maghrib, Integer.valueOf(Color.parseColor("#AA2828"))), new Triple(maghrib, isha, Integer.valueOf(Color.parseColor("#771A1A")))}) : CollectionsKt.listOf(new Triple[]{new Triple(fajr, sunrise, Integer.valueOf(Color.parseColor("#60A5FA"))), new Triple(dhuhr, asr, Integer.valueOf(Color.parseColor("#F5C451"))), new Triple(asr, maghrib, Integer.valueOf(Color.parseColor("#FB923C"))), new Triple(maghrib, isha, Integer.valueOf(Color.parseColor("#EC4899")))});
            // Each segment maps minutes of the day onto a 24-hour dial starting at the top
            for (Iterator it = segments.iterator(); it.hasNext(); ) {
                Triple arcSegment = (Triple) it.next();
                LocalTime start = (LocalTime) arcSegment.getFirst();
                LocalTime end = (LocalTime) arcSegment.getSecond();
                int color = ((Number) arcSegment.getThird()).intValue();
                // Canvas angles start at 3 o'clock and run clockwise, so subtracting 90 puts
                // midnight at the top. 06:00 is 360/1440 of the day, or 90°, which becomes 0° (the
                // right side). Seconds are ignored.
                float startAngle = ((((float) ((start.getHour() * 60) + start.getMinute())) / 1440.0f) * 360.0f) - 90.0f;
                // Adding 360 and taking modulo keeps the sweep in [0,360). This lets an end time
                // before the start wrap through midnight, and equal times give no arc. For
                // example, 18:30 (187.5°) to 20:00 (210°) sweeps 22.5°.
                float sweepAngle = (((((((float) ((end.getHour() * 60) + end.getMinute())) / 1440.0f) * 360.0f) - 90.0f) - startAngle) + 360.0f) % 360.0f;
                this.strokePaint.setColor(color);
                canvas.drawArc(this.arcBounds, startAngle, sweepAngle, false, this.strokePaint);
            }
        }
        int i = 0;
        while (i < 12) {
            // The ticks are 30° apart, with i=0 at the top, which is 12 on this 12-hour dial.
            double angle = ((((double) (i * 30)) - 90.0d) * Math.PI) / 180.0d;
            boolean isMajor = i % 3 == 0;
            float outerRadius = radius * 0.78f;
            // Ticks 0, 3, 6 and 9 are major. Every tick ends at 78% of the radius and extends
            // inward by 15% (major) or 8% (minor).
            float innerRadius = outerRadius - (isMajor ? radius * 0.15f : radius * 0.08f);
            this.strokePaint.setColor(isMajor ? this.theme.textPrimary : this.theme.textMuted);
            this.strokePaint.setStrokeWidth(isMajor ? 3.0f : 1.6f);
            canvas.drawLine(((float) (Math.cos(angle) * ((double) innerRadius))) + centerX, ((float) (Math.sin(angle) * ((double) innerRadius))) + centerY, ((float) (Math.cos(angle) * ((double) outerRadius))) + centerX, centerY + ((float) (Math.sin(angle) * ((double) outerRadius))), this.strokePaint);
            i++;
        }
        // The hour hand moves 30° per hour plus the minute fraction. For example, 15:30 gives
        // (3+0.5)*30-90 = 15°, just below 3 o'clock.
        double hour = ((((double) (this.time.getHour() % 12)) + (((double) this.time.getMinute()) / 60.0d)) * 30.0d) - 90.0d;
        double hourAngle = (hour * Math.PI) / 180.0d;
        // The minute hand moves 6° per minute and advances smoothly with seconds. The second hand
        // moves in whole-second steps, because nanoseconds are not read.
        double minute = ((((double) this.time.getMinute()) + (((double) this.time.getSecond()) / 60.0d)) * 6.0d) - 90.0d;
        double minuteAngle = (minute * Math.PI) / 180.0d;
        double secondAngle = (((((double) this.time.getSecond()) * 6.0d) - 90.0d) * Math.PI) / 180.0d;
        this.strokePaint.setColor(this.theme.textPrimary);
        this.strokePaint.setStrokeWidth(5.0f);
        canvas.drawLine(centerX, centerY, centerX + ((float) (Math.cos(hourAngle) * ((double) radius) * 0.48f)), centerY + ((float) (Math.sin(hourAngle) * ((double) radius) * 0.48f)), this.strokePaint);
        this.strokePaint.setStrokeWidth(3.5f);
        canvas.drawLine(centerX, centerY, centerX + ((float) (Math.cos(minuteAngle) * ((double) radius) * 0.67f)), centerY + ((float) (Math.sin(minuteAngle) * ((double) radius) * 0.67f)), this.strokePaint);
        this.strokePaint.setColor(this.theme.accentGold);
        this.strokePaint.setStrokeWidth(2.0f);
        // The second hand has a short tail of 14% of the radius behind the centre and reaches 75%
        // in front.
        canvas.drawLine(centerX - ((float) (Math.cos(secondAngle) * ((double) radius) * 0.14f)), centerY - ((float) (Math.sin(secondAngle) * ((double) radius) * 0.14f)), centerX + ((float) (Math.cos(secondAngle) * ((double) radius) * 0.75f)), centerY + ((float) (Math.sin(secondAngle) * ((double) radius) * 0.75f)), this.strokePaint);
        this.fillPaint.setColor(this.theme.accentGold);
        // The centre cap is drawn last so that it covers where the hands meet.
        canvas.drawCircle(centerX, centerY, radius * 0.06f, this.fillPaint);
    }
}
