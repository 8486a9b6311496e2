/*
 * Supplies a CityLocation by finding the first entry of Cities.CITIES whose timeZoneId equals the
 * device's default zone id. If reading the zone fails, or if no city matches, it returns
 * Cities.MAKKAH.
 */
package app.assets;

import app.islamic.model.CityLocation;
import app.islamic.model.Cities;
import java.time.ZoneId;
import java.util.Iterator;
import kotlin.Result;
import kotlin.jvm.functions.Function0;

public final class TimeZoneCityResolver implements Function0 {
    @Override
    public final Object invoke() {
        Object zoneIdResult;
        try {
            zoneIdResult = ZoneId.systemDefault().getId();
        } catch (Throwable th) {
            zoneIdResult = new Result.Failure(th);
        }
        // A failed zone lookup turns into a null id. No timeZoneId equals null, so the search
        // finds nothing and the Makkah fallback is used.
        String tzId = (String) (zoneIdResult instanceof Result.Failure ? null : zoneIdResult);
        // First known city whose time zone matches the device's zone
        CityLocation city = null;
        Iterator<CityLocation> it = Cities.CITIES.iterator();
        search: while (true) {
            if (it.hasNext()) {
                CityLocation next = it.next();
                if (next.timeZoneId.equals(tzId)) {
                    city = next;
                    break search;
                }
            } else {
                break search;
            }
        }
        return city == null ? Cities.MAKKAH : city;
    }
}
