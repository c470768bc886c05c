/*
 * Widget provider whose update paints every requested id at once from cached data, then queues a
 * data refresh on one shared background thread. Both widget kinds go through paintAndRefresh, so
 * refreshes never run in parallel. A refresh that reports a change repaints every instance of both
 * kinds on the main thread.
 */
package com.zinga.zinga_player.live;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.WidgetUpdater;

/** The next-match home-screen widget. */
public class NextMatchWidget extends AppWidgetProvider {
    /** Where both widgets refresh the payload, off the main thread. */
    public static final ExecutorService REFRESH = Executors.newSingleThreadExecutor();

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        paintAndRefresh(context, manager, getClass(), ids);
    }

    /** Paints each id from the cache, then refreshes it and repaints both widgets when it changed. */
    static void paintAndRefresh(Context context, AppWidgetManager manager, Class<?> widgetClass, int[] ids) {
        for (int id : ids) WidgetUpdater.updateWidget(context, manager, widgetClass, id);
        // The application context is captured because the queued task outlives the context of this
        // broadcast.
        Context app = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        REFRESH.execute(() -> {
            // The handler moves the repaint back to the main thread; it covers every instance of
            // both widget classes, not just the ids passed in, and nothing is repainted when
            // refresh returns false.
            if (WidgetUpdater.refreshWidgetData(app, false)) main.post(() -> {
                WidgetUpdater.updateAllWidgets(app, NextMatchWidget.class);
                WidgetUpdater.updateAllWidgets(app, MyStatsWidget.class);
            });
        });
    }
}
