/*
 * Reads, builds and configures the single live-score notification channel, and sets the per-post
 * timeout and silence options on builders.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/** The live-score notification channel, one id shared by every live-score post. */
public final class ChannelHelper {
    public static final String CHANNEL_ID = "live_score";

    /**
     * Returns null until a channel with this id has been created on the manager.
     */
    public static NotificationChannel findChannel(NotificationManager nm) {
        return nm.getNotificationChannel(CHANNEL_ID);
    }

    public static NotificationChannel buildChannel(String name) {
        return new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void setChannelLights(NotificationChannel channel) {
        channel.enableLights(true);
        channel.setLightColor(-675071);
    }

    public static void setChannelVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void setTimeoutAfter(Notification.Builder builder, long ms) {
        // If the notification is still showing after ms milliseconds, the system removes it.
        builder.setTimeoutAfter(ms);
    }

    /** Below API 31 a silent post leaves its alert to a group summary, which is never posted. */
    public static void setSilent(Notification.Builder builder, boolean silent) {
        // setSilent exists only from API 31. Older levels fall back to group alert behaviour, and
        // a post that is not silent leaves the builder unchanged below 31.
        if (Build.VERSION.SDK_INT >= 31) builder.setSilent(silent);
        else if (silent) builder.setGroupAlertBehavior(Notification.GROUP_ALERT_SUMMARY);
    }
}
