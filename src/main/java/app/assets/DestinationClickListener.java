/*
 * Chooses one destination on the Qibla panel; code 0 comes from a progress dot and 1 from an
 * overlay chip, and both choose it the same way.
 */
package app.assets;

import android.view.View;

import app.islamic.model.CompassDestination;

public final class DestinationClickListener implements View.OnClickListener {
    public final CompassPanel view;
    public final CompassDestination destination;
    public final int code;

    public DestinationClickListener(CompassPanel view, CompassDestination destination, int code) {
        this.view = view;
        this.destination = destination;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        view.setDestination(destination);
    }
}
