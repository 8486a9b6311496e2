/*
 * Small shared helpers: a LinearLayout with orientation and gravity set, and the 31-multiplier
 * step that the model classes' hashCode folds are built from.
 */
package app.ui.helpers;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class LayoutFactory {
    public static LinearLayout createLinearLayout(Context context, int orientation, int gravity) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        layout.setGravity(gravity);
        return layout;
    }

    /** Folds one more string into a running hash: (seed + s.hashCode()) * multiplier. */
    public static int combineHash(String s, int seed, int multiplier) {
        return (seed + s.hashCode()) * multiplier;
    }
}
