/*
 * Asks the given NotificationManager whether this app may post notifications; a null manager
 * throws.
 */
package notification;

import android.app.NotificationManager;

public abstract class NotificationUtils {

    public static boolean areNotificationsEnabled(NotificationManager notificationManager) {
        return notificationManager.areNotificationsEnabled();
    }
}
