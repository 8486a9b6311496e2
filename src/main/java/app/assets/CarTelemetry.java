/*
 * Immutable snapshot of a vehicle's motion and device attitude: speed, heading plus where it came
 * from, GPS fix, tilt orientation, pitch, roll and a magnetic interference flag. Equality, hashing
 * and text form cover all eight fields, so two snapshots are equal only when every value matches.
 */
package app.assets;

import app.islamic.model.Orientation;
import kotlin.jvm.internal.Intrinsics;

public final class CarTelemetry {

    public final int speedKmh;
    public final float headingDegrees;
    public final HeadingSource headingSource;
    public final boolean hasGpsFix;
    public final Orientation tiltMode;
    public final float pitchDegrees;
    public final float rollDegrees;
    public final boolean magneticInterference;

    /**
     * Both enum arguments are checked for null up front, so an instance never holds null in
     * headingSource or tiltMode, and hashCode can call their hashCode directly.
     */
    public CarTelemetry(int speedKmh, float headingDegrees, HeadingSource headingSource, boolean hasGpsFix, Orientation tiltMode, float pitchDegrees, float rollDegrees, boolean magneticInterference) {
        Intrinsics.checkNotNullParameter(headingSource, "headingSource");
        Intrinsics.checkNotNullParameter(tiltMode, "tiltMode");
        this.speedKmh = speedKmh;
        this.headingDegrees = headingDegrees;
        this.headingSource = headingSource;
        this.hasGpsFix = hasGpsFix;
        this.tiltMode = tiltMode;
        this.pitchDegrees = pitchDegrees;
        this.rollDegrees = rollDegrees;
        this.magneticInterference = magneticInterference;
    }

    /**
     * Floats go through Float.compare rather than ==, so NaN equals NaN and 0.0f differs from
     * -0.0f; this keeps equals consistent with hashCode, which hashes the same float bits.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CarTelemetry)) {
            return false;
        }
        CarTelemetry carTelemetry = (CarTelemetry) other;
        if (this.speedKmh != carTelemetry.speedKmh) {
            return false;
        }
        if (Float.compare(this.headingDegrees, carTelemetry.headingDegrees) != 0) {
            return false;
        }
        if (this.headingSource != carTelemetry.headingSource) {
            return false;
        }
        if (this.hasGpsFix != carTelemetry.hasGpsFix) {
            return false;
        }
        if (this.tiltMode != carTelemetry.tiltMode) {
            return false;
        }
        if (Float.compare(this.pitchDegrees, carTelemetry.pitchDegrees) != 0) {
            return false;
        }
        if (Float.compare(this.rollDegrees, carTelemetry.rollDegrees) != 0) {
            return false;
        }
        return this.magneticInterference == carTelemetry.magneticInterference;
    }

    /**
     * Standard 31-multiplier fold over the fields in declaration order, starting from speedKmh;
     * integer overflow simply wraps.
     */
    public int hashCode() {
        int result = this.speedKmh;
        return (((((((((((((result * 31) + Float.hashCode(this.headingDegrees)) * 31) + this.headingSource.hashCode()) * 31) + Boolean.hashCode(this.hasGpsFix)) * 31) + this.tiltMode.hashCode()) * 31) + Float.hashCode(this.pitchDegrees)) * 31) + Float.hashCode(this.rollDegrees)) * 31) + Boolean.hashCode(this.magneticInterference);
    }

    public String toString() {
        return "CarTelemetry(speedKmh=" + this.speedKmh + ", headingDegrees=" + this.headingDegrees + ", headingSource=" + this.headingSource + ", hasGpsFix=" + this.hasGpsFix + ", tiltMode=" + this.tiltMode + ", pitchDegrees=" + this.pitchDegrees + ", rollDegrees=" + this.rollDegrees + ", magneticInterference=" + this.magneticInterference + ')';
    }

    /**
     * Default state: stationary, heading 0, PARKED_NORTH_UP, no GPS fix, upright, level and no
     * interference.
     */
    public CarTelemetry() {
        this(0, 0.0f, HeadingSource.PARKED_NORTH_UP, false, Orientation.UPRIGHT, 0.0f, 0.0f, false);
    }
}
