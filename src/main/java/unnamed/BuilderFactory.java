/*
 * Makes notification builders bound to ChannelHelper's channel id, so every post lands on the
 * live-score channel.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;

public final class BuilderFactory {
    /** A notification builder on the live-score channel. */
    public static Notification.Builder create(Context ctx) {
        return new Notification.Builder(ctx, ChannelHelper.CHANNEL_ID);
    }
}
