/*
 * Origin of a heading value; CarTelemetry defaults to PARKED_NORTH_UP.
 */
package app.assets;

public enum HeadingSource {
    GPS_DRIVING,
    COMPASS_SENSOR,
    PARKED_NORTH_UP;
}
