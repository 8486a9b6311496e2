/*
 * Stores a number chosen in settings, by kind: 0 the random-theme interval in minutes, 1 the card
 * border opacity in percent; then the theme listener repaints.
 */
package app.assets;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IntPrefAction implements Function0 {
    public final CitySettingsView view;
    public final int value;
    public final int kind;

    public IntPrefAction(CitySettingsView view, int value, int kind) {
        this.view = view;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        String key = kind == 0 ? "random_theme_interval_min" : "card_border_opacity";
        view.prefs.preferences.edit().putInt(key, value).apply();
        view.onThemeListener.invoke();
        return Unit.INSTANCE;
    }
}
