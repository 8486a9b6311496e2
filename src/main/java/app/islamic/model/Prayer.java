/*
 * The six daily times that DailyPrayerTimes.timeFor returns; companion lists those that get an
 * adhan.
 */
package app.islamic.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum Prayer {
    FAJR,
    SUNRISE,
    DHUHR,
    ASR,
    MAGHRIB,
    ISHA;

    public static final Companion companion = new Companion();

    public static final class Companion {
        private static final List<Prayer> ADHAN_PRAYERS = Collections.unmodifiableList(Arrays.asList(FAJR, DHUHR, ASR, MAGHRIB, ISHA));

        /** The five prayers with an adhan, in the day's order; SUNRISE has none. */
        public List<Prayer> getAllPrayers() {
            return ADHAN_PRAYERS;
        }
    }
}
