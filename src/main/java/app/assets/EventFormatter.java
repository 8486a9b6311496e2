/*
 * Formats an UpcomingIslamicEvent as one bullet line, for example "• name (detail) — 3d", using
 * "Today" when daysUntil is 0.
 */
package app.assets;

import app.islamic.model.UpcomingIslamicEvent;
import u.Function1;
import v.Intrinsics;

public final class EventFormatter implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        UpcomingIslamicEvent upcomingIslamicEvent = (UpcomingIslamicEvent)obj;
        Intrinsics.e(upcomingIslamicEvent, "ev");
        long daysUntil = upcomingIslamicEvent.daysUntil;
        String daysLabel = daysUntil == 0L ? "Today" : daysUntil + "d";
        return "\u2022 " + upcomingIslamicEvent.name + " (" + upcomingIslamicEvent.detail + ") \u2014 " + daysLabel;
    }
}
