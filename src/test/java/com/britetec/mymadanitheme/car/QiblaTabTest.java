/*
 * Robolectric tests that open the launcher activity on its second rail item and drive its compass
 * panel through clicks, swipes, simulated location fixes and rotation-sensor events. setUp seeds
 * the shared preferences with a London location, grants fine location, adds a rotation-vector
 * sensor and enables GPS before start() builds the activity, so the activity reads that state when
 * it is created. Each helper feeds input the way the app would get it, then idles the main looper
 * so posted work has run before the assertions read the panel's fields.
 */
package com.britetec.mymadanitheme.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.content.pm.PackageManager;

import app.assets.CarTelemetry;
import app.assets.CompassPanel;
import app.assets.HeadingSource;
import app.islamic.model.CompassDestination;
import app.islamic.model.Orientation;
import app.islamic.model.PrayerCalculator;
import app.islamic.model.QiblaInfo;

import java.time.Duration;
import java.time.ZoneId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;

/** The Qibla panel, its controls, and the tracker's fixes and sensor readings. */
@RunWith(RobolectricTestRunner.class)
public class QiblaTabTest {
    private Application app;
    private SharedPreferences prefs;
    private CarLauncherActivity activity;
    private CompassPanel panel;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("madani_car_prefs", Context.MODE_PRIVATE);
        // Coordinates are kept as raw long bits of the double, so the tests read them back with
        // Double.longBitsToDouble.
        prefs.edit().putString("city_name", "London").putLong("lat_bits", Double.doubleToRawLongBits(51.5074))
                .putLong("lon_bits", Double.doubleToRawLongBits(-0.1278)).putString("tz_id", "Europe/London").commit();
        // Permission, sensor and provider are all in place before start(), because the activity
        // sets up its tracker while it is being created.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Registering a rotation-vector sensor lets getDefaultSensor return it in the heading
        // test.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        start();
    }

    private void start() {
        // setup() runs the activity through create, start and resume, and idling the looper then
        // flushes anything those steps posted.
        activity = Robolectric.buildActivity(CarLauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Rail item 1 opens the Qibla tab, and the panel is read only after that click; start() is
        // called again to rebuild the activity and check what it restores from preferences.
        activity.railItems.get(1).performClick();
        panel = activity.qiblaPanel;
    }

    private static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Both the wall-clock and elapsed-realtime stamps are set to now, so the fix reads as just
        // taken.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private void deliver(Location location) {
        // simulateLocation hands the fix to the registered listeners, and idling afterwards runs
        // whatever they post to the main looper.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a down, a move to the midpoint and an up at y = 200 over 40 ms. fling(600, 100) is a
     * leftward swipe that steps to the next destination, and fling(100, 600) steps back.
     */
    private void fling(float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    @Test
    public void panelShowsBearingDistanceAndControlsChooseAndStoreTheDestination() {
        // With no stored choice the panel opens on Makkah. The route line rounds the great-circle
        // distance from London, and the heading from London shows as 119° ESE.
        assertEquals("Makkah", panel.titleView.getText().toString());
        assertEquals("Kaaba • Masjid al-Haram", panel.subtitleView.getText().toString());
        QiblaInfo qibla = PrayerCalculator.bearingAndDistance(51.5074, -0.1278, 21.4225, 39.8262);
        assertEquals(String.format("London → Makkah • %,d km", Math.round(qibla.distanceKm)), panel.routeView.getText().toString());
        assertEquals("119° ESE", panel.bearingText);
        assertEquals("Parked • North-Up", panel.statusView.getText().toString());
        assertEquals(View.GONE, panel.turnView.getVisibility());

        // Going back from Makkah wraps to Bareilly, so Bareilly is last in the cycle. Two steps
        // forward then pass Makkah and land on Madinah.
        panel.prevButton.performClick();
        assertSame(CompassDestination.BAREILLY, panel.destination);
        panel.nextButton.performClick();
        panel.nextButton.performClick();
        assertSame(CompassDestination.MADINAH, panel.destination);
        fling(600, 100);
        assertSame(CompassDestination.AQSA, panel.destination);
        fling(100, 600);
        assertSame(CompassDestination.MADINAH, panel.destination);
        // Each page dot selects the destination at its own index, so dot 3 is Baghdad.
        panel.dotsLayout.getChildAt(3).performClick();
        assertSame(CompassDestination.BAGHDAD, panel.destination);

        // The destination button opens an overlay list. Picking an entry sets the destination and
        // hides the overlay, and tapping the overlay itself closes it without changing the
        // destination.
        panel.destinationButton.performClick();
        assertEquals(View.VISIBLE, panel.overlay.getVisibility());
        ((ViewGroup) panel.listLayout.getChildAt(2)).getChildAt(4).performClick();
        assertSame(CompassDestination.BAREILLY, panel.destination);
        assertEquals(View.GONE, panel.overlay.getVisibility());
        panel.destinationButton.performClick();
        panel.overlay.performClick();
        assertEquals(View.GONE, panel.overlay.getVisibility());

        // The choice is stored under its enum name, and a fresh activity restores it along with
        // its title.
        assertEquals("BAREILLY", prefs.getString("compass_dest", ""));
        start();
        assertSame(CompassDestination.BAREILLY, panel.destination);
        assertEquals("Bareilly", panel.titleView.getText().toString());
    }

    @Test
    public void gpsCourseAndSensorHeadingDriveTheNeedleHintAndStatus() {
        Location moving = fix(51.5074, -0.1278);
        // A fix that carries both speed and bearing makes the GPS course the heading source.
        moving.setSpeed(60 / 3.6f);
        moving.setBearing(100f);
        deliver(moving);
        assertSame(HeadingSource.GPS_DRIVING, panel.reading.headingSource);
        assertEquals("GPS Heading (100° • 33 km/h)", panel.statusView.getText().toString());
        // Qibla bearing 119° minus a course of 100° leaves 19° to turn right.
        assertEquals("Turn Right 19°", panel.turnText);
        // The needle's target is the Qibla bearing relative to the heading, normalized into the
        // range normalizeDegrees uses.
        assertEquals(PrayerCalculator.normalizeDegrees((float) PrayerCalculator.bearingAndDistance(51.5074, -0.1278, 21.4225, 39.8262).bearingDegrees - 100f),
                panel.needleView.targetAngle, 0.01f);
        // Three seconds of looper time let the needle animation reach its target angle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(panel.needleView.targetAngle, panel.needleView.currentAngle, 0.01f);

        // Clearing the tracker's last GPS bearing time lets the next sensor event become the
        // heading source.
        activity.tracker.lastBearingTime = 0;
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor rotation = sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // The rotation vector (0, 0, 0, 1) is the identity quaternion, which is the device lying
        // with no rotation.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                .setValues(new float[]{0f, 0f, 0f, 1f}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        assertSame(HeadingSource.COMPASS_SENSOR, panel.reading.headingSource);
        assertTrue(panel.statusView.getText().toString(), panel.statusView.getText().toString().startsWith("Compass Sensor ("));
    }

    @Test
    public void alignedWithinSixDegreesElseTheTurnHint() {
        float bearing = (float) PrayerCalculator.bearingAndDistance(51.5074, -0.1278, 21.4225, 39.8262).bearingDegrees;
        // A heading 5.5° short of the Qibla bearing is within the 6° band, so the panel reports
        // aligned.
        panel.reading = new CarTelemetry(0, bearing - 5.5f, HeadingSource.COMPASS_SENSOR, false, Orientation.FLAT, 0f, 0f, false);
        panel.updateViews();
        assertTrue(panel.aligned);
        assertEquals("Aligned ✓", panel.turnText);
        // A heading 6.6° past the bearing means turning left, and the 6.6° shows rounded to 7.
        panel.reading = new CarTelemetry(0, bearing + 6.6f, HeadingSource.COMPASS_SENSOR, false, Orientation.FLAT, 0f, 0f, false);
        panel.updateViews();
        assertEquals("Turn Left 7°", panel.turnText);
    }

    @Test
    public void fixNamesTheNearestCityWithin80KmAndTimesQiblaAndAlarmsFollow() {
        // A fix near Lahore renames the city, stores the raw latitude and takes the system default
        // zone. It also recomputes the times with the Hijri ninth-month flag and leaves five
        // alarms scheduled.
        deliver(fix(31.60, 74.30));
        assertEquals("Lahore", prefs.getString("city_name", ""));
        assertEquals(31.60, Double.longBitsToDouble(prefs.getLong("lat_bits", 0)), 1e-9);
        assertEquals(ZoneId.systemDefault().getId(), prefs.getString("tz_id", ""));
        assertTrue(panel.routeView.getText().toString().startsWith("Lahore → Makkah"));
        assertEquals(PrayerCalculator.computePrayerTimes(activity.times.date, 31.60, 74.30, ZoneId.systemDefault(),
                activity.prefs.getCalculationParams(), activity.hijri.month == 9), activity.times);
        assertEquals(5, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());

        // 0.87° of longitude east of Lahore is about 83 km from it, and no other city is nearer.
        deliver(fix(31.5204, 74.3587 + 0.87));
        // Past the 80 km limit the name falls back to coordinates at two decimals: 74.3587 + 0.87
        // = 75.2287 gives 75.23.
        assertEquals("31.52°, 75.23°", prefs.getString("city_name", ""));
    }

    /** As the platform does, GPS updates are refused to an app that holds only coarse location. */
    @Implements(LocationManager.class)
    public static class FinePermissionLocationManager extends ShadowLocationManager {
        /**
         * Throws only for the GPS provider when fine location is not granted. Every other request
         * goes on to the stock shadow, which records the listener.
         */
        @Implementation
        @Override
        protected void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
            if (LocationManager.GPS_PROVIDER.equals(provider) && RuntimeEnvironment.getApplication()
                    .checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("gps location provider requires ACCESS_FINE_LOCATION permission");
            }
            super.requestLocationUpdates(provider, minTime, minDistance, listener);
        }
    }

    @Test
    @Config(shadows = FinePermissionLocationManager.class)
    public void coarseOnlyStillGetsNetworkFixesWhenGpsIsRefused() {
        // The permissions change before start() rebuilds the activity, so the new activity meets a
        // GPS refusal and has to rely on the network provider to get a fix.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        start();
        Location network = fix(31.60, 74.30);
        network.setProvider(LocationManager.NETWORK_PROVIDER);
        deliver(network);
        assertEquals("Lahore", prefs.getString("city_name", ""));
    }
}
