/*
 * Fuses GPS fixes and motion-sensor readings into one stream of heading, speed and tilt for the
 * car launcher. Location callbacks go through processLocation, which smooths speed and GPS bearing
 * and, with auto GPS on, picks a city name and stores the coordinates. Sensor callbacks fill
 * rotationMatrix and call processRotation, which derives orientation, tilt, pitch and a smoothed
 * true heading. Both paths end in emitUpdate, which chooses GPS bearing, sensor heading or
 * north-up and throttles what reaches output. start registers every listener and stop removes
 * them; all state sits in plain fields shared by both paths, with no locking.
 */
package app.assets;

import android.Manifest;
import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Display;
import android.view.Surface;

import com.britetec.mymadanitheme.car.CarLauncherActivity;

import app.islamic.model.Cities;
import app.islamic.model.CityLocation;
import app.islamic.model.Orientation;
import app.islamic.model.PrayerCalculator;
import app.ui.helpers.PrayerHelpers;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Result;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class CompassTracker implements LocationListener, SensorEventListener {
    public final Context context;
    public final AppPreferences prefs;
    public final LauncherFunction output;
    public final LauncherFunction cityOutput;
    public final LocationManager locationManager;
    public final SensorManager sensorManager;
    public final DisplayManager displayManager;
    public final Sensor rotationSensor;
    public final Sensor accelSensor;
    public final Sensor magSensor;
    /**
     * A 3x3 matrix in row-major order, as SensorManager fills it, mapping device axes onto world
     * east, north and up; onSensorChanged writes it and processRotation reads it.
     */
    public final float[] rotationMatrix = new float[9];
    /**
     * Low-pass-filtered accelerometer and magnetometer vectors, used to build rotationMatrix only
     * when there is no rotation-vector sensor.
     */
    public final float[] accelValues = new float[3];
    public final float[] magValues = new float[3];

    /**
     * Orientation chosen by the last processRotation; its ordinal also selects which threshold set
     * the next call uses.
     */
    public Orientation mode = Orientation.UPRIGHT;
    public boolean running = false;
    /**
     * accuracyLow and unstable mark the sensor heading as doubtful; emitUpdate then prefers a
     * recent GPS bearing and raises the calibration warning.
     */
    public boolean accuracyLow = false;
    public boolean unstable = false;
    public boolean hasHeading = false;
    public boolean hasBearing = false;
    public boolean hasAccelSample = false;
    public boolean hasMagSample = false;

    /**
     * heading is in degrees from true north after smoothing, bearing is the smoothed GPS course,
     * and speedKmh is the smoothed speed.
     */
    public float heading = 0f;
    public float speedKmh = 0f;
    public float bearing = 0f;
    public float tilt = 0f;
    public float pitch = 0f;
    public float declination = 0f;

    /**
     * The coordinates last used for the city lookup; a new fix must move far enough from them
     * before the city is refreshed.
     */
    public double lastLat;
    public double lastLon;
    /**
     * lastLocationTime and lastBearingTime are wall-clock millis compared in emitUpdate; the
     * Uptime fields use the monotonic clock and serve only for smoothing intervals and throttling.
     */
    public long lastLocationTime = 0;
    public long lastUpdateTime = 0;
    public long lastBearingTime = 0;
    public long lastBearingUptime = 0;
    public long lastRotationUptime = 0;

    /**
     * lastSpeed of -1 never equals a rounded speed, which is 0 or more, so the first unforced
     * emitUpdate always publishes.
     */
    public float lastHeadingDeg = -999f;
    public float lastPitch = -999f;
    public int lastSpeed = -1;

    /**
     * Resolves the system services and three sensor types (11 rotation vector, 1 accelerometer, 2
     * magnetic field); a missing service or sensor leaves its field null, and every later use
     * checks for that.
     */
    public CompassTracker(CarLauncherActivity activity, AppPreferences prefs,
                          LauncherFunction output, LauncherFunction cityOutput) {
        Intrinsics.checkNotNullParameter(prefs, "prefs");
        this.prefs = prefs;
        this.output = output;
        this.cityOutput = cityOutput;
        this.context = activity.getApplicationContext();
        Object locationService = context.getSystemService("location");
        this.locationManager = locationService instanceof LocationManager ? (LocationManager) locationService : null;
        Object sensorService = context.getSystemService("sensor");
        this.sensorManager = sensorService instanceof SensorManager ? (SensorManager) sensorService : null;
        Object displayService = context.getSystemService("display");
        this.displayManager = displayService instanceof DisplayManager ? (DisplayManager) displayService : null;
        SensorManager sensorManager = this.sensorManager;
        this.rotationSensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) : null;
        this.accelSensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        this.magSensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) : null;
        // Seeded from prefs so that the first fix is compared with the stored place.
        this.lastLat = prefs.getLatitude();
        this.lastLon = prefs.getLongitude();
    }

    @Override
    public void onLocationChanged(Location location) {
        Intrinsics.checkNotNullParameter(location, "location");
        // Live fixes pass cached=false so their speed and bearing count; start passes true for
        // stale last-known fixes.
        processLocation(location, false);
    }

    public final void processLocation(Location location, boolean cached) {
        long now = System.currentTimeMillis();
        long uptime = SystemClock.uptimeMillis();
        lastLocationTime = cached ? location.getTime() : now;

        // getSpeed is in metres per second, so multiplying by 3.6 gives km/h, clamped to 0–260;
        // cached fixes and fixes without speed count as 0. Readings are blended 45% old and 55%
        // new, so 50 followed by 60 gives 55.5, while a low reading resets to 0 at once instead of
        // easing down.
        float currentSpeed = (cached || !location.hasSpeed())
                ? 0.0f
                : PrayerHelpers.clampFloat(location.getSpeed() * 3.6f, 0.0f, 260.0f);
        // Speeds under 2.2 km/h count as standing still
        speedKmh = !(currentSpeed < 2.2f) ? speedKmh * 0.45f + currentSpeed * 0.55f : 0.0f;

        // Course is taken only from live fixes at 4.5 km/h or more.
        if (!cached && location.hasBearing() && speedKmh >= 4.5f) {
            float normalized = PrayerCalculator.normalizeDegrees(location.getBearing());
            // The interval is clamped to 0.1–2 s, so after a 5 s gap smoothAngle sees dt 2.0; the
            // first bearing is taken unsmoothed.
            long elapsed = PrayerHelpers.clampLong(uptime - lastBearingUptime, 100L, 2000L);
            float dt = elapsed / 1000.0f;
            lastBearingUptime = uptime;
            bearing = hasBearing
                    ? PrayerCalculator.smoothAngle(bearing, normalized, dt, 0.25f, 0.45f)
                    : normalized;
            hasBearing = true;
            lastBearingTime = now;
        }

        // The city lookup runs only with auto GPS on, and only after a move of at least 15.0 from
        // lastLat/lastLon or while lastLat still lies within 0.001 degrees of the latitude of
        // Cities.MAKKAH, so that position is always replaced by the first fix.
        if (prefs.isAutoGpsEnabled()) {
            double distanceKm = PrayerCalculator.bearingAndDistance(
                    lastLat, lastLon, location.getLatitude(), location.getLongitude()).distanceKm;
            if (distanceKm >= 15.0 || Math.abs(lastLat - Cities.MAKKAH.latitude) < 0.001) {
                lastLat = location.getLatitude();
                lastLon = location.getLongitude();
                // Declination is recomputed for the new position so that the heading correction
                // follows the car.
                updateDeclination(location.getLatitude(), location.getLongitude());
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();

                CityLocation nearest = null;
                // A linear scan for the nearest city; the strict comparison keeps the earlier
                // entry on a tie, and an empty list leaves nearest null.
                Iterator it = Cities.CITIES.iterator();
                if (it.hasNext()) {
                    nearest = (CityLocation)it.next();
                    if (it.hasNext()) {
                        double minDist = PrayerCalculator.bearingAndDistance(latitude, longitude,
                                nearest.latitude, nearest.longitude).distanceKm;
                        do {
                            CityLocation candidate = (CityLocation)it.next();
                            double dist = PrayerCalculator.bearingAndDistance(latitude, longitude,
                                    candidate.latitude, candidate.longitude).distanceKm;
                            if (Double.compare(minDist, dist) > 0) {
                                nearest = candidate;
                                minDist = dist;
                            }
                        } while (it.hasNext());
                    }
                }

                CityLocation closest = nearest;
                // The city name is used only when that city lies within 80.0; otherwise the label
                // is the coordinates to two decimals, so 51.5074, -0.1278 becomes "51.51°,
                // -0.13°", written in the default locale's number format.
                String cityName = closest != null && PrayerCalculator.bearingAndDistance(latitude, longitude,
                        closest.latitude, closest.longitude).distanceKm < 80.0
                        ? closest.name
                        : String.format("%.2f°, %.2f°", Arrays.copyOf(new Object[]{latitude, longitude}, 2));

                double lat = location.getLatitude();
                double lon = location.getLongitude();
                // Coordinates are stored as raw long bits so the doubles round-trip exactly
                // through SharedPreferences, which has no double type; the time zone saved is the
                // device's current default.
                prefs.preferences.edit()
                        .putString("city_name", cityName)
                        .putLong("lat_bits", Double.doubleToRawLongBits(lat))
                        .putLong("lon_bits", Double.doubleToRawLongBits(lon))
                        .putString("tz_id", ZoneId.systemDefault().getId())
                        .apply();
                CarLauncherActivity.onLocationReady(cityOutput.activity,
                        location.getLatitude(), location.getLongitude(), cityName);
            }
        }
        // Forced, so every fix is published even when throttling would skip it.
        emitUpdate(true);
    }

    public final void processRotation() {
        long uptime = SystemClock.uptimeMillis();
        // The time since the last sensor sample, clamped to 8–250 ms, becomes dt for the smoothing
        // below.
        long elapsed = PrayerHelpers.clampLong(uptime - lastRotationUptime, 8L, 250L);
        float dt = elapsed / 1000.0f;
        lastRotationUptime = uptime;

        int displayRotation;
        // The default display supplies the screen rotation; any failure counts as no rotation, and
        // the mask keeps the value in 0–3, matching Surface.ROTATION_0 to ROTATION_270.
        try {
            DisplayManager dm = displayManager;
            Display display = dm != null ? dm.getDisplay(Display.DEFAULT_DISPLAY) : null;
            displayRotation = display != null ? display.getRotation() : 0;
        } catch (Throwable t) {
            displayRotation = 0;
        }
        int rotation = displayRotation & 3;

        if (rotationMatrix.length < 9) {
            throw new IllegalArgumentException("rotationMatrix must have at least 9 elements");
        }

        float rm0 = rotationMatrix[0];
        float rm3 = rotationMatrix[3];
        float rm6 = rotationMatrix[6];
        float rm1 = rotationMatrix[1];
        float rm4 = rotationMatrix[4];
        float rm7 = rotationMatrix[7];
        float rm2 = rotationMatrix[2];
        float rm5 = rotationMatrix[5];
        float rm8 = rotationMatrix[8];

        float aerialWestRaw = 0f;
        float aerialNorthRaw = 0f;
        float aerialUpRaw = 0f;
        float pitchRaw = 0f;
        // For each screen rotation, picks the world-frame column of the device axis that points to
        // the top of the screen (column 1 for rotation 0, column 0 for rotation 1, negated for 2
        // and 3), plus a matching pitch term, so the results follow the displayed screen and not
        // the raw sensor frame.
        if (rotation == Surface.ROTATION_0) {
            aerialWestRaw = rm1;
            aerialNorthRaw = rm4;
            aerialUpRaw = rm7;
            pitchRaw = rm6;
        } else if (rotation == Surface.ROTATION_90) {
            aerialWestRaw = rm0;
            aerialNorthRaw = rm3;
            aerialUpRaw = rm6;
            pitchRaw = -rm7;
        } else if (rotation == Surface.ROTATION_180) {
            aerialWestRaw = -rm1;
            aerialNorthRaw = -rm4;
            aerialUpRaw = -rm7;
            pitchRaw = -rm6;
        } else if (rotation == Surface.ROTATION_270) {
            aerialWestRaw = -rm0;
            aerialNorthRaw = -rm3;
            aerialUpRaw = -rm6;
            pitchRaw = rm7;
        }

        // Lying face up gives an up component of 0 and rm8 of 1, so tilt is 0; held upright gives
        // 1 and 0, so tilt is 90.
        float tiltDeg = (float) (Math.atan2(aerialUpRaw, rm8) * 180.0 / Math.PI);
        float pitchDeg = (float) (Math.asin(PrayerHelpers.clampFloat(pitchRaw, -1.0f, 1.0f)) * 180.0 / Math.PI);
        Math.acos(PrayerHelpers.clampFloat(rm8, -1.0f, 1.0f));
        // horizontalXY measures how far the screen-up axis lies in the horizontal plane, and
        // horizontalZX does the same for the screen normal, which is near 0 when the device lies
        // flat and would then give a noisy heading.
        float horizontalXY = (float) Math.hypot(aerialWestRaw, aerialNorthRaw);
        float horizontalZX = (float) Math.hypot(rm2, rm5);
        boolean inRange65to135 = 65.0f <= tiltDeg && tiltDeg <= 135.0f;
        boolean inRange55to145 = 55.0f <= tiltDeg && tiltDeg <= 145.0f;
        // The thresholds depend on the previous mode
        Orientation newOrientation = Orientation.FLAT;
        // Ordinal 0 needs tilt 65–135 (or a near-vertical screen-up axis) and a usable normal,
        // while ordinal 1 accepts the wider 55–145 band and falls back only when both axes fail,
        // so the result does not flicker near a boundary; any other ordinal throws.
        switch (mode.ordinal()) {
            case 0:
                if ((inRange65to135 || horizontalXY < 0.16f) && horizontalZX >= 0.16f) {
                    newOrientation = Orientation.UPRIGHT;
                }
                break;
            case 1:
                if ((inRange55to145 || !(horizontalXY >= 0.16f))
                        && (!(horizontalZX < 0.16f) || !(horizontalXY >= 0.16f))) {
                    newOrientation = Orientation.UPRIGHT;
                }
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        float rawHeading;
        // Upright uses the reversed screen normal, the direction the back of the device faces;
        // flat uses the screen-up axis. In both cases atan2(east, north) gives degrees clockwise
        // from north.
        if (newOrientation == Orientation.UPRIGHT) {
            rawHeading = (float) (Math.atan2(-rm2, -rm5) * 180.0 / Math.PI);
        } else {
            rawHeading = (float) (Math.atan2(aerialWestRaw, aerialNorthRaw) * 180.0 / Math.PI);
        }
        float wrappedHeading = 0.0f;
        // Wraps into 0–360, so -30 becomes 330; NaN or infinity becomes 0 so it cannot spread into
        // the smoothed values.
        if (!Float.isInfinite(rawHeading) && !Float.isNaN(rawHeading)) {
            float remainder = rawHeading % 360.0f;
            wrappedHeading = remainder < 0.0f ? remainder + 360.0f : remainder;
        }
        mode = newOrientation;
        // Adding the declination turns the magnetic azimuth into one measured from true north.
        float magneticHeading = PrayerCalculator.normalizeDegrees(wrappedHeading + declination);

        // The first sample is used as-is; later ones ease in by dt/0.14 clamped to 0.06–0.4, so 20
        // ms gives about 0.14 and 250 ms reaches 0.4. Tilt and pitch use this linear blend, while
        // heading goes through smoothAngle so that it wraps correctly.
        if (!hasHeading) {
            tilt = tiltDeg;
            pitch = pitchDeg;
            heading = magneticHeading;
        } else {
            float alpha = PrayerHelpers.clampFloat(dt / 0.14f, 0.06f, 0.4f);
            tilt += (tiltDeg - tilt) * alpha;
            pitch += (pitchDeg - pitch) * alpha;
            heading = PrayerCalculator.smoothAngle(heading, magneticHeading, dt, 0.12f, 0.34f);
        }
        hasHeading = true;
        // Unforced, so emitUpdate may drop tiny changes.
        emitUpdate(false);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        int sensorType = event.sensor.getType();
        Sensor rotationSensor = this.rotationSensor;
        float[] rotationMatrix = this.rotationMatrix;
        float[] accelValues = this.accelValues;
        float[] magValues = this.magValues;

        // Accelerometer and magnetic field samples are filtered here; the rotation vector yields
        // rotationMatrix directly.
        switch (sensorType) {
            case Sensor.TYPE_ACCELEROMETER:
                // The first sample seeds the filter, and later ones move 18% toward the new
                // reading, so 9.0 followed by 10.0 gives 9.18.
                if (!hasAccelSample) {
                    System.arraycopy(event.values, 0, accelValues, 0, 3);
                    hasAccelSample = true;
                } else {
                    float alpha = 0.18f;
                    float[] values = event.values;
                    // Low-pass filter for accelerometer
                    for (int i = 0; i < 3; i++) {
                        accelValues[i] += (values[i] - accelValues[i]) * alpha;
                    }
                }
                // The matrix is built from both filtered vectors only when there is no
                // rotation-vector sensor and each vector has at least one sample;
                // getRotationMatrix returns false for degenerate input such as free fall, and then
                // nothing is processed.
                if (rotationSensor == null && hasMagSample) {
                    if (SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magValues)) {
                        processRotation();
                    }
                }
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                // Field strength is in microtesla; outside 14–90 the reading is marked unstable.
                // This check also runs when the rotation vector drives the heading, because start
                // still registers the magnetometer in that case.
                float magnitude = (float) Math.sqrt(z * z + (y * y + x * x));
                unstable = magnitude > 90.0f || magnitude < 14.0f;
                if (!hasMagSample) {
                    magValues[0] = x;
                    magValues[1] = y;
                    magValues[2] = z;
                    hasMagSample = true;
                } else {
                    float alphaMag = 0.18f;
                    magValues[0] += (x - magValues[0]) * alphaMag;
                    magValues[1] += (y - magValues[1]) * alphaMag;
                    magValues[2] += (z - magValues[2]) * alphaMag;
                }
                if (rotationSensor == null && hasAccelSample) {
                    if (SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magValues)) {
                        processRotation();
                    }
                }
                break;
            case Sensor.TYPE_ROTATION_VECTOR:
                SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
                processRotation();
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Only magnetometer and rotation-vector accuracy matter, and 1 or less means
        // SENSOR_STATUS_ACCURACY_LOW or UNRELIABLE; the flag is shared, so the latest report from
        // either sensor wins.
        boolean isMag = sensor != null && sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD;
        boolean isRotation = sensor != null && sensor.getType() == Sensor.TYPE_ROTATION_VECTOR;
        if (isMag || isRotation) {
            accuracyLow = accuracy <= 1;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Required by LocationListener interface; no-op in this implementation
    }

    @Override
    public void onProviderEnabled(String provider) {
        Intrinsics.checkNotNullParameter(provider, "provider");
    }

    @Override
    public void onProviderDisabled(String provider) {
        Intrinsics.checkNotNullParameter(provider, "provider");
    }

    /**
     * The running flag makes repeated calls do nothing until stop.
     */
    public final void start() {
        if (this.running) {
            return;
        }
        this.running = true;

        // Reloads the stored coordinates and their declination, and resets both uptime stamps so
        // the first dt values are measured from start.
        this.lastLat = prefs.getLatitude();
        this.lastLon = prefs.getLongitude();
        updateDeclination(this.prefs.getLatitude(), this.prefs.getLongitude());
        this.lastRotationUptime = SystemClock.uptimeMillis();
        lastBearingUptime = this.lastRotationUptime;

        // A permission counts as granted when checkPermission returns 0; without either permission
        // no location work is done, but sensors still start.
        boolean hasFine = PrayerHelpers.checkPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == 0;
        boolean hasCoarse = PrayerHelpers.checkPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) == 0;

        if ((hasFine || hasCoarse) && locationManager != null) {
            try {
                // Each provider's last known fix is fetched; a failing provider is wrapped in Result.Failure
                // and then filtered out like a null result.
                Iterable providers = CollectionsKt.listOf(new String[]{"gps", "network"});
                ArrayList locations = new ArrayList();

                Iterator i = providers.iterator();
                while (i.hasNext()) {
                    Object item;
                    String provider = (String)i.next();
                    try {
                        item = locationManager.getLastKnownLocation(provider);
                    } catch (Throwable t) {
                        item = new Result.Failure(t);
                    }

                    Object element = item instanceof Result.Failure ? null : item;
                    Location loc = (Location)element;
                    if (loc != null) {
                        locations.add(loc);
                    }
                }

                // Picks the newest fix by getTime, and a tie keeps the earlier one, so gps wins
                // over network. The fix is processed as cached, so it can set the city but not
                // speed or bearing.
                Location bestLoc = null;
                Iterator j = locations.iterator();
                if (j.hasNext()) {
                    bestLoc = (Location)j.next();
                    if (j.hasNext()) {
                        long bestTime = bestLoc.getTime();
                        do {
                            Location candidate = (Location)j.next();
                            long time = candidate.getTime();
                            if (bestTime < time) {
                                bestLoc = candidate;
                                bestTime = time;
                            }
                        } while (j.hasNext());
                    }
                }

                if (bestLoc != null) {
                    processLocation(bestLoc, true);
                }

                // GPS updates are requested every 500 ms or 1 m and network updates every 10 s or
                // 50 m; only providers enabled at this moment are registered.
                if (locationManager.isProviderEnabled("gps")) {
                    try {
                        locationManager.requestLocationUpdates("gps", 500L, 1.0f, this);
                    } catch (SecurityException e) {
                        // With coarse location alone gps is refused; network updates still follow.
                    }
                }
                if (locationManager.isProviderEnabled("network")) {
                    locationManager.requestLocationUpdates("network", 10000L, 50.0f, this);
                }
            } catch (Throwable t) {
                // Suppress exceptions from location updates
            }
        }

        // With a rotation-vector sensor, the magnetometer is still registered at normal rate only
        // to feed the unstable check; otherwise the accelerometer and magnetometer both run at
        // game rate, and both must exist or no sensor is used.
        if (sensorManager != null) {
            try {
                Sensor rotationSensor = this.rotationSensor;
                Sensor magSensor = this.magSensor;
                if (rotationSensor != null) {
                    sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_GAME);
                    if (magSensor != null) {
                        sensorManager.registerListener(this, magSensor, SensorManager.SENSOR_DELAY_NORMAL);
                    }
                } else {
                    Sensor accelSensor = this.accelSensor;
                    if (accelSensor != null && magSensor != null) {
                        sensorManager.registerListener(this, accelSensor, SensorManager.SENSOR_DELAY_GAME);
                        sensorManager.registerListener(this, magSensor, SensorManager.SENSOR_DELAY_GAME);
                    }
                }
            } catch (Throwable t) {
            }
        }
        // Forced so that listeners receive the cached state at once.
        emitUpdate(true);
    }

    /**
     * running is cleared first so that start can register again, and each removal has its own try
     * so that one failure does not skip the other.
     */
    public final void stop() {
        if (!this.running) {
            return;
        }
        this.running = false;
        try {
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
        } catch (Throwable t) {
        }
        try {
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Uses altitude 0 and the current time; on failure the previous declination stays.
     */
    public final void updateDeclination(double lat, double lng) {
        try {
            GeomagneticField geomagneticField = new GeomagneticField(
                    (float) lat, (float) lng, 0.0f, System.currentTimeMillis());
            declination = geomagneticField.getDeclination();
        } catch (Throwable t) {
        }
    }

    /**
     * Chooses a heading source and publishes a CarTelemetry, unless force is false and the change
     * is too small to report.
     */
    public final void emitUpdate(boolean force) {
        long currentTime = System.currentTimeMillis();
        long uptime = SystemClock.uptimeMillis();
        // GPS course wins while driving (a bearing under 15 s old and speed of at least 4.5), or
        // while the sensor heading is missing or doubtful and a bearing under 10 minutes old
        // exists; otherwise the sensor heading is used, and with neither the display is north-up
        // at 0.
        boolean isDriving = hasBearing
                                && currentTime - lastBearingTime < 15000L
                                && speedKmh >= 4.5f;
        boolean useGpsHeading = hasBearing
                                && currentTime - lastBearingTime < 600000L
                                && (!hasHeading || unstable || accuracyLow);

        Pair headingAndMode;
        if (isDriving || useGpsHeading) {
            headingAndMode = new Pair(Float.valueOf(bearing), HeadingSource.GPS_DRIVING);
        } else if (hasHeading) {
            headingAndMode = new Pair(Float.valueOf(heading), HeadingSource.COMPASS_SENSOR);
        } else {
            headingAndMode = new Pair(Float.valueOf(0.0f), HeadingSource.PARKED_NORTH_UP);
        }

        float currentHeading = ((Number) headingAndMode.getFirst()).floatValue();
        HeadingSource currentMode = (HeadingSource) headingAndMode.getSecond();
        int roundedSpeed = (int) speedKmh;
        // The calibration warning appears only when the sensor heading is in use.
        boolean calibrationWarning = currentMode == HeadingSource.COMPASS_SENSOR && (unstable || accuracyLow);

        if (!force) {
            // The heading change is wrapped into -180..180: with last 359.95 and now 0.05 the raw
            // difference is -359.9, which becomes 0.1, so crossing north counts as a small step.
            float diff = (currentHeading - lastHeadingDeg) % 360.0f;
            if (diff > 180.0f) {
                diff -= 360.0f;
            }
            if (diff < -180.0f) {
                diff += 360.0f;
            }
            float headingDelta = Math.abs(diff);
            float pitchDelta = Math.abs(pitch - lastPitch);

            boolean timeThrottled = uptime - lastUpdateTime < 45L;
            boolean changeSmall = headingDelta < 0.2f && pitchDelta < 0.8f;

            // Unforced calls are dropped when speed, mode and warning are unchanged and either
            // less than 45 ms has passed or the heading moved under 0.2 degrees and pitch under
            // 0.8.
            if (roundedSpeed == lastSpeed && currentMode == lastMode &&
                    calibrationWarning == lastCalibrationWarning && (timeThrottled || changeSmall)) {
                return;
            }
        }

        // These stamps are saved only when publishing, so skipped calls keep comparing against the
        // last published values.
        lastUpdateTime = uptime;
        lastHeadingDeg = currentHeading;
        lastPitch = pitch;
        lastSpeed = roundedSpeed;
        lastMode = currentMode;
        lastCalibrationWarning = calibrationWarning;

        // Location counts as fresh when a fix arrived within the last 60 s; mode here is the
        // physical orientation, separate from the heading source.
        CarTelemetry telemetry = new CarTelemetry(
                roundedSpeed,
                currentHeading,
                currentMode,
                currentTime - lastLocationTime < 60000L,
                mode,
                tilt,
                lastPitch,
                calibrationWarning);
        output.invoke(telemetry);
    }

    /**
     * Heading source and warning of the last published update; lastMode starts null, so the first
     * unforced call always differs.
     */
    public HeadingSource lastMode;
    public boolean lastCalibrationWarning;
}
