/*
 * An immutable value holding a bearing, a distance and a direction label, with equality, hashing
 * and printing over all three fields.
 */
package app.islamic.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class QiblaInfo {
    public final double bearingDegrees;
    public final double distanceKm;
    public final String cardinalDirection;

    public QiblaInfo(double bearingDegrees, double distanceKm, @NonNull String cardinalDirection) {
        // Only cardinalDirection goes through the null check, since the two doubles are
        // primitives.
        Intrinsics.checkNotNullParameter(cardinalDirection, "cardinalDirection");
        this.bearingDegrees = bearingDegrees;
        this.distanceKm = distanceKm;
        this.cardinalDirection = cardinalDirection;
    }

    @NonNull
    public final String toString() {
        return "QiblaInfo(bearingDegrees=" + this.bearingDegrees + ", distanceKm=" + this.distanceKm + ", cardinalDirection=" + this.cardinalDirection + ')';
    }

    public final int hashCode() {
        long bearingBits = Double.doubleToLongBits(this.bearingDegrees);
        long distanceBits = Double.doubleToLongBits(this.distanceKm);
        // Each double's 64 bits are folded into an int by XOR of the high and low halves. The
        // result is then combined as (bearing × 31 + distance) × 31 + label hash.
        return this.cardinalDirection.hashCode() + ((((int) (bearingBits ^ (bearingBits >>> 32))) * 31) + ((int) ((distanceBits >>> 32) ^ distanceBits))) * 31;
    }

    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof QiblaInfo)) {
            return false;
        }
        QiblaInfo qiblaInfo = (QiblaInfo) other;
        // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, which matches the
        // doubleToLongBits values used by hashCode, so equal objects hash alike.
        return Double.compare(this.bearingDegrees, qiblaInfo.bearingDegrees) == 0 && Double.compare(this.distanceKm, qiblaInfo.distanceKm) == 0 && Intrinsics.areEqual(this.cardinalDirection, qiblaInfo.cardinalDirection);
    }
}
