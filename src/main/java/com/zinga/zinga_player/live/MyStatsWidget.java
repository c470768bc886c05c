/*
 * Paints through the next-match widget's routine, so both widgets share one refresh queue and
 * repaint together.
 */
package com.zinga.zinga_player.live;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/** The my-stats home-screen widget. */
public class MyStatsWidget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        NextMatchWidget.paintAndRefresh(context, manager, getClass(), ids);
    }
}
