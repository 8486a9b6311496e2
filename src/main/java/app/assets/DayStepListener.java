/*
 * Runs one of five actions on a DateNavView, chosen by kind: move selectedIndex back or forward,
 * lower or raise the stored Hijri offset, or toggle the extra text. Every action except the toggle
 * ends by calling the view's onDateChanged callback.
 */
package app.assets;

import app.ui.helpers.PrayerHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import android.view.View;

public final class DayStepListener implements Function0 {
    public final DateNavView dateNav;
    public final int kind;

    public DayStepListener(DateNavView dateNav, int kind) {
        this.kind = kind;
        this.dateNav = dateNav;
    }

    @Override
    public final Object invoke() {
        DateNavView dateNav = this.dateNav;
        switch (this.kind) {
            case 0: {
                // selectedIndex has no bounds check here, so any limit must come from DateNavView.
                dateNav.selectedIndex--;
                dateNav.onDateChanged.invoke();
            }
            return Unit.INSTANCE;
            case 1: {
                dateNav.selectedIndex++;
                dateNav.onDateChanged.invoke();
            }
            return Unit.INSTANCE;
            case 2: {
                AppPreferences appPreferences = dateNav.prefs;
                // The offset stays within -2..2; at -2, stepping down again stores -2, so the
                // limits stick instead of wrapping.
                int offset = PrayerHelpers.clampInt(appPreferences.getHijriOffset() - 1, -2, 2);
                appPreferences.preferences.edit().putInt("hijri_offset", PrayerHelpers.clampInt(offset, -2, 2)).apply();
                dateNav.onDateChanged.invoke();
            }
            return Unit.INSTANCE;
            case 3: {
                AppPreferences appPreferences = dateNav.prefs;
                // Same clamp upward: an offset of 2 plus 1 gives 3, which is clamped back to 2.
                int offset = PrayerHelpers.clampInt(appPreferences.getHijriOffset() + 1, -2, 2);
                appPreferences.preferences.edit().putInt("hijri_offset", PrayerHelpers.clampInt(offset, -2, 2)).apply();
                dateNav.onDateChanged.invoke();
            }
            return Unit.INSTANCE;
            default: {
                dateNav.expanded = !dateNav.expanded;
                dateNav.extraText.setVisibility(dateNav.expanded ? View.VISIBLE : View.GONE);
            }
            return Unit.INSTANCE;
        }
    }
}
