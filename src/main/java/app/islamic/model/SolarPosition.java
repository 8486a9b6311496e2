/*
 * The sun's declination in degrees and the equation of time in hours, as sunPosition gives them.
 */
package app.islamic.model;

public final class SolarPosition {
    public final double declination;
    public final double equationOfTime;

    public SolarPosition(double declination, double equationOfTime) {
        this.declination = declination;
        this.equationOfTime = equationOfTime;
    }
}
