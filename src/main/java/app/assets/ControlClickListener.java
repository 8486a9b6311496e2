/*
 * The Qibla panel's controls, by code: 0 previous destination, 1 next, 2 opens the destination
 * overlay and 3 closes it.
 */
package app.assets;

import android.view.View;

public final class ControlClickListener implements View.OnClickListener {
    public final CompassPanel view;
    public final int code;

    public ControlClickListener(CompassPanel view, int code) {
        this.view = view;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        switch (code) {
            case 0:
                view.cycleDestination(-1);
                return;
            case 1:
                view.cycleDestination(1);
                return;
            case 2:
                view.setExpanded(true);
                return;
            default:
                view.setExpanded(false);
                return;
        }
    }
}
