/*
 * Turns a Function0 into a View.OnClickListener, with kind choosing the path a click takes.
 */
package app.assets;

import android.view.View;

import com.britetec.mymadanitheme.car.CarLauncherActivity;

import kotlin.jvm.functions.Function0;

/**
 * Click listener that runs a launcher action, either directly or through the activity.
 */
public final class LauncherDelegateClick implements View.OnClickListener {
    public final int kind;
    public final Function0 action;

    public LauncherDelegateClick(Function0 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        // Kind 0 hands the supplier and the clicked view to performClickAction; any other kind
        // calls the supplier itself, ignoring the view and discarding what invoke() returns.
        switch (this.kind) {
            case 0:
                CarLauncherActivity.performClickAction(this.action, v);
                return;
            default:
                this.action.invoke();
                return;
        }
    }
}
