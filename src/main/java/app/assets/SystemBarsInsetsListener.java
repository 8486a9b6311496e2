/*
 * Pads a view by the combined system bar and display cutout insets whenever insets are dispatched
 * to it, so its content stays clear of the bars and any cutout.
 */
package app.assets;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;
import kotlin.jvm.internal.Intrinsics;

public final class SystemBarsInsetsListener implements View.OnApplyWindowInsetsListener {
    public SystemBarsInsetsListener() {
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(insets, "insets");
        Insets bars = insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
        Intrinsics.checkNotNullExpressionValue(bars, "getInsets(...)");
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}
