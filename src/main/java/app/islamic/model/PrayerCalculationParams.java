/*
 * Bundles the settings that PrayerCalculator.computePrayerTimes reads: the calculation method, the
 * madhab for Asr, the high-latitude rule, and the offsets. Only the method and madhab come from
 * the caller. The constructor always fixes the rule to ANGLE_BASED and creates fresh zero offsets,
 * so two instances with the same method and madhab are equal.
 */
package app.islamic.model;

import kotlin.jvm.internal.Intrinsics;

public final class PrayerCalculationParams {

    public final CalculationMethod method;
    public final Madhab madhab;
    public final HighLatitudeRule highLatitudeRule;
    public final PrayerOffsets offsets;

    /**
     * Throws if either argument is null. The calculator dereferences method and madhab without
     * further checks.
     */
    public PrayerCalculationParams(CalculationMethod method, Madhab madhab) {
        HighLatitudeRule rule = HighLatitudeRule.ANGLE_BASED;
        PrayerOffsets offsets = new PrayerOffsets();
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(madhab, "madhab");
        this.method = method;
        this.madhab = madhab;
        this.highLatitudeRule = rule;
        this.offsets = offsets;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PrayerCalculationParams)) {
            return false;
        }
        PrayerCalculationParams prayerCalculationParams = (PrayerCalculationParams) other;
        if (this.method != prayerCalculationParams.method || this.madhab != prayerCalculationParams.madhab || this.highLatitudeRule != prayerCalculationParams.highLatitudeRule || !Intrinsics.areEqual(this.offsets, prayerCalculationParams.offsets)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Combines the four fields with a multiplier of 31 in the same order that equals compares
        // them.
        return (((((this.method.hashCode() * 31) + this.madhab.hashCode()) * 31) + this.highLatitudeRule.hashCode()) * 31) + this.offsets.hashCode();
    }

    public final String toString() {
        return "PrayerCalculationParams(method=" + this.method + ", madhab=" + this.madhab + ", highLatitudeRule=" + this.highLatitudeRule + ", offsets=" + this.offsets + ")";
    }
}
