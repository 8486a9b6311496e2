/*
 * Robolectric tests for the Hijri panel, opened from rail item 2 with London stored as the place
 * and zone. They read the month grid, where row 0 holds weekday names and today's cell is the only
 * one with a background. They also check navigation, the hijri_offset setting and its clamp, the
 * upcoming event list and the Qibla column.
 */
package com.britetec.mymadanitheme.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.assets.EventFormatter;
import app.assets.DateNavView;
import app.islamic.model.PrayerCalculator;
import app.islamic.model.UpcomingIslamicEvent;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Hijri tab's month grid, navigation, offset, events and Qibla column. */
@RunWith(RobolectricTestRunner.class)
public class HijriTabTest {
    private SharedPreferences prefs;
    private DateNavView hijri;
    private LocalDate today;

    @Before
    public void setUp() {
        // The place and zone are stored before the activity is built so the panel reads them;
        // today is taken in the same zone.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("madani_car_prefs", Context.MODE_PRIVATE);
        prefs.edit().putString("city_name", "London").putLong("lat_bits", Double.doubleToRawLongBits(51.5074))
                .putLong("lon_bits", Double.doubleToRawLongBits(-0.1278)).putString("tz_id", "Europe/London").commit();
        CarLauncherActivity activity = Robolectric.buildActivity(CarLauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.railItems.get(2).performClick();
        hijri = activity.hijriPanel;
        today = LocalDate.now(ZoneId.of("Europe/London"));
    }

    private TextView todayCell() {
        // Starts at row 1 to skip the weekday header, and fails when no cell is marked as today.
        for (int row = 1; row < hijri.contentColumn.getChildCount(); row++) {
            LinearLayout week = (LinearLayout) hijri.contentColumn.getChildAt(row);
            for (int d = 0; d < 7; d++) {
                TextView cell = (TextView) week.getChildAt(d);
                if (cell.getBackground() != null) return cell;
            }
        }
        throw new AssertionError("today is not marked");
    }

    @Test
    public void monthGridNavigationOffsetEventsAndQibla() {
        String month = today.getMonth().getDisplayName(TextStyle.FULL, Locale.US);
        assertTrue(hijri.dateTitle.getText().toString().startsWith(month + " " + today.getYear()));
        // There are a header and six week rows. A cell shows the Gregorian day, a newline, then
        // the Hijri day with no offset.
        assertEquals(7, hijri.contentColumn.getChildCount());
        assertEquals("Sun", ((TextView) ((LinearLayout) hijri.contentColumn.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals(today.getDayOfMonth() + "\n" + PrayerCalculator.toHijriDate(today, 0).day, todayCell().getText().toString());
        assertTrue(((TextView) hijri.detailsRow.getChildAt(0)).getText().toString().startsWith(PrayerCalculator.toHijriDate(today, 0).formatEnglish()));
        // London's Qibla bearing is shown as 119° ESE, and the compass aims within one degree of
        // it.
        assertEquals("Qibla 119° ESE", hijri.mainLabel.getText().toString());
        assertEquals(119f, hijri.compass.targetAngle, 1f);

        // Next, two back, then next again returns to the current month, so today's cell exists for
        // the checks that follow.
        hijri.nextButton.performClick();
        YearMonth next = YearMonth.from(today).plusMonths(1);
        assertTrue(hijri.dateTitle.getText().toString().startsWith(next.getMonth().getDisplayName(TextStyle.FULL, Locale.US) + " " + next.getYear()));
        hijri.prevButton.performClick();
        hijri.prevButton.performClick();
        YearMonth previous = YearMonth.from(today).minusMonths(1);
        assertTrue(hijri.dateTitle.getText().toString().startsWith(previous.getMonth().getDisplayName(TextStyle.FULL, Locale.US)));
        hijri.nextButton.performClick();

        // One tap stores offset 1, shows "+1" and moves today's Hijri day by one.
        hijri.plusDayButton.performClick();
        assertEquals(1, prefs.getInt("hijri_offset", 0));
        assertEquals("+1", hijri.subtitle.getText().toString());
        assertEquals(today.getDayOfMonth() + "\n" + PrayerCalculator.toHijriDate(today, 1).day, todayCell().getText().toString());

        // The first line of the extra text is the formatted first event from upcomingEvents with
        // the same offset 1; tapping the header row hides it again.
        hijri.infoButton.performClick();
        assertEquals(View.VISIBLE, hijri.extraText.getVisibility());
        List<UpcomingIslamicEvent> events = CarLauncherActivity.upcomingEvents(today, 1);
        assertEquals(new EventFormatter().invoke(events.get(0)), hijri.extraText.getText().toString().split("\n")[0]);
        hijri.headerRow.performClick();
        assertEquals(View.GONE, hijri.extraText.getVisibility());
    }

    @Test
    public void offsetIsClampedAtBothEnds() {
        // Four taps would reach +4 but stop at +2. Six taps down from +2 would reach -4 but stop
        // at -2, and today's Hijri day follows the clamped value.
        for (int i = 0; i < 4; i++) hijri.plusDayButton.performClick();
        assertEquals(2, prefs.getInt("hijri_offset", 0));
        assertEquals("+2", hijri.subtitle.getText().toString());
        for (int i = 0; i < 6; i++) hijri.minusDayButton.performClick();
        assertEquals(-2, prefs.getInt("hijri_offset", 0));
        assertEquals(today.getDayOfMonth() + "\n" + PrayerCalculator.toHijriDate(today, -2).day, todayCell().getText().toString());
    }

    @Test
    public void upcomingEventsAreDistinctAndInDateOrder() {
        // From 1 January 2026, eight events are expected. Each name is unique and equals the event
        // name of its Gregorian date's Hijri date. Each daysAway matches that date's distance from
        // the start and is strictly increasing.
        List<UpcomingIslamicEvent> events = CarLauncherActivity.upcomingEvents(LocalDate.of(2026, 1, 1), 0);
        assertEquals(8, events.size());
        HashSet<String> names = new HashSet<>();
        for (int i = 0; i < events.size(); i++) {
            UpcomingIslamicEvent event = events.get(i);
            assertTrue(names.add(event.name));
            assertEquals(event.name, PrayerCalculator.toHijriDate(event.gregorianDate, 0).eventName);
            assertEquals(LocalDate.of(2026, 1, 1).plusDays(event.daysAway), event.gregorianDate);
            if (i > 0) assertTrue(event.daysAway > events.get(i - 1).daysAway);
        }
        assertEquals("Isra & Mi'raj", events.get(0).name);
    }
}
