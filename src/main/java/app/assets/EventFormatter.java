/*
 * Formats an UpcomingIslamicEvent as one bullet line, for example "• name (hijriLabel) — 3d", using
 * "Today" when daysAway is 0.
 */
package app.assets;

import app.islamic.model.UpcomingIslamicEvent;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class EventFormatter implements Function1 {
    @Override
    public final Object invoke(Object event) {
        UpcomingIslamicEvent upcomingIslamicEvent = (UpcomingIslamicEvent) event;
        Intrinsics.checkNotNullParameter(upcomingIslamicEvent, "ev");
        long daysUntil = upcomingIslamicEvent.daysAway;
        String daysLabel = daysUntil == 0L ? "Today" : daysUntil + "d";
        return "\u2022 " + upcomingIslamicEvent.name + " (" + upcomingIslamicEvent.hijriLabel + ") \u2014 " + daysLabel;
    }
}
