/*
 * Wraps one RemoteViews constructor, so callers pass in a ready-built map from sizes to layouts.
 */
package unnamed;

import android.util.SizeF;
import android.widget.RemoteViews;

import java.util.Map;

public final class RemoteViewsFactory {
    /** Views that pick the layout keyed by the widget's size (API 31+). */
    public static RemoteViews fromSizeMap(Map<SizeF, RemoteViews> sizeToViews) {
        return new RemoteViews(sizeToViews);
    }
}
