/*
 * Routes a click by kind: kind 0 treats the container as a DateNavView and toggles its extra text,
 * and any other kind passes the click to CarLauncherActivity.onOverlayClick.
 */
package app.assets;

import android.view.View;
import android.widget.LinearLayout;

import com.britetec.mymadanitheme.car.CarLauncherActivity;

public final class HeaderClickListener implements View.OnClickListener {
    public final LinearLayout container;
    public final int kind;

    public HeaderClickListener(LinearLayout container, int kind) {
        this.kind = kind;
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // The cast throws ClassCastException unless kind 0 is paired only with a
                // DateNavView.
                DateNavView dateNav = (DateNavView) container;
                boolean expanded = dateNav.expanded;
                dateNav.expanded = !expanded;
                dateNav.extraText.setVisibility(!expanded ? View.VISIBLE : View.GONE);
                return;
            }
            default:
                CarLauncherActivity.onOverlayClick(container, view);
                return;
        }
    }
}
