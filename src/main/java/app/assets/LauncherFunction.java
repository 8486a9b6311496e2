/*
 * Adapts two one-argument CarLauncherActivity handlers to Function1 and returns the handler's
 * result.
 */
package app.assets;

import app.islamic.model.CompassDestination;

import com.britetec.mymadanitheme.car.CarLauncherActivity;

import kotlin.jvm.functions.Function1;

/**
 * Passes a single value to one of the launcher's handlers, picked by index.
 */
public final class LauncherFunction implements Function1 {
    public final int kind;
    public final CarLauncherActivity activity;

    public LauncherFunction(CarLauncherActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Object invoke(Object arg) {
        // Kind 0 expects a CompassDestination and every other kind a CarTelemetry; an argument of
        // another type throws ClassCastException, while null passes either cast.
        switch (this.kind) {
            case 0:
                return CarLauncherActivity.onDestinationChanged(this.activity, (CompassDestination) arg);
            default:
                return CarLauncherActivity.onReadingChanged(this.activity, (CarTelemetry) arg);
        }
    }
}
