/*
 * Application-wide lifecycle hook that, on API 35 and above, attaches SystemBarsInsetsListener to
 * each activity's root content view once the activity has been created. Every other callback only
 * performs a null check, so registering it changes nothing on older platform versions.
 */
package app.assets;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class EdgeToEdgeCallbacks implements Application.ActivityLifecycleCallbacks {
    public EdgeToEdgeCallbacks() {
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "a");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
    }

    /**
     * Runs after onCreate has returned, so the content view already exists when it is looked up.
     */
    @Override
    public final void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Any exception while attaching is swallowed, so a failure leaves the activity unpadded
        // but still running.
        if (Build.VERSION.SDK_INT >= 35) {
            // Pad the content view by the system bar and display cutout insets
            try {
                View content = activity.findViewById(android.R.id.content);
                if (content != null) {
                    content.setOnApplyWindowInsetsListener(new SystemBarsInsetsListener());
                    // requestApplyInsets forces a fresh dispatch, so padding is applied even if
                    // insets were delivered before the listener was set.
                    content.requestApplyInsets();
                }
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle b) {
        Intrinsics.checkNotNullParameter(activity, "a");
        Intrinsics.checkNotNullParameter(b, "b");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "a");
    }
}
