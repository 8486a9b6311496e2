/*
 * An immutable description of a dated event, holding a name, a label, a count of days and a
 * LocalDate, with value equality, hashing and printing over all four fields.
 */
package app.islamic.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.ui.helpers.LayoutFactory;
import java.time.LocalDate;
import kotlin.jvm.internal.Intrinsics;

public final class UpcomingIslamicEvent {
    public final String name;
    public final String hijriLabel;
    public final long daysAway;
    public final LocalDate gregorianDate;

    public UpcomingIslamicEvent(@NonNull String name, @NonNull String hijriLabel, long daysAway, @NonNull LocalDate gregorianDate) {
        Intrinsics.checkNotNullParameter(name, "name");
        // name and hijriLabel go through Intrinsics.checkNotNullParameter, while gregorianDate is
        // stored without that call.
        Intrinsics.checkNotNullParameter(hijriLabel, "hijriLabel");
        this.name = name;
        this.hijriLabel = hijriLabel;
        this.daysAway = daysAway;
        this.gregorianDate = gregorianDate;
    }

    @NonNull
    public final String toString() {
        return "UpcomingIslamicEvent(name=" + this.name + ", hijriLabel=" + this.hijriLabel + ", daysAway=" + this.daysAway + ", gregorianDate=" + this.gregorianDate + ')';
    }

    public final int hashCode() {
        int partialHash = LayoutFactory.combineHash(this.hijriLabel, this.name.hashCode() * 31, 31);
        long days = this.daysAway;
        // daysAway is folded to an int by XOR of its high and low 32 bits, the same way
        // Long.hashCode works, so 5 contributes 5 and -1 contributes 0. The result is (combined
        // name and hijriLabel + days) × 31 + the date's hash.
        return this.gregorianDate.hashCode() + ((partialHash + ((int) (days ^ (days >>> 32)))) * 31);
    }

    public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UpcomingIslamicEvent)) {
            return false;
        }
        UpcomingIslamicEvent upcomingIslamicEvent = (UpcomingIslamicEvent) other;
        // daysAway is compared with ==, so two events with the same name and date but a different
        // day count are not equal.
        return Intrinsics.areEqual(this.name, upcomingIslamicEvent.name) && Intrinsics.areEqual(this.hijriLabel, upcomingIslamicEvent.hijriLabel) && this.daysAway == upcomingIslamicEvent.daysAway && Intrinsics.areEqual(this.gregorianDate, upcomingIslamicEvent.gregorianDate);
    }
}
