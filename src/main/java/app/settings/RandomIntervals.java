/*
 * The random-theme intervals offered in settings, in minutes.
 */
package app.settings;

public abstract class RandomIntervals {
    public static final int[] INTERVALS = {15, 30, 60, 120, 360, 1440};
}
