/*
 * Keeps the short-critical-text builder call apart from callers' code.
 */
package unnamed;

import android.app.Notification;

public final class NotificationHelper {
    /** The API 36 builder call; LiveScoreNotifications calls it only from API 36. */
    public static void setShortCriticalText(Notification.Builder builder, String text) {
        builder.setShortCriticalText(text);
    }
}
