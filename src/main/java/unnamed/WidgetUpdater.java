/*
 * Renders the home-screen fixture and player-stats widgets from a JSON payload cached in one
 * private preferences file, and keeps that payload current. refreshWidgetData fetches the payload
 * over HTTP, stores it and reports whether anything changed. applyLiveUpdate merges a live match
 * into the cached payload and repaints through updateAllWidgets, which calls updateWidget for each
 * instance; updateWidget in turn calls buildWidgetViews, which reads the cache and picks a layout.
 * The same file also holds the API base, the widget key and the last fetch time, so its keys tie
 * every step together. The class also implements several small callbacks for other components: a
 * MIME mapper, an SMS-retriever binder call, list serialization and fixed capture defaults.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.camera2.CaptureResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Base64;
import android.util.Log;
import android.util.SizeF;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.zinga.zinga_player.MainActivity;
import com.zinga.zinga_player.live.MyStatsWidget;
import com.zinga.zinga_player.live.NextMatchWidget;
import com.zingaplayer.app.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the home-screen widgets from the cached {@code widgets/player} payload and refreshes
 * that payload at most once a minute unless forced.
 */
public final class WidgetUpdater implements InstallFailureListener, BinderCall, ByteMapper, CaptureInfo,
        FailureRethrower, SchedulerFactory, TaskCallback, ListConverter, CallHandler {

    public static WidgetUpdater current;

    @Override
    public CaptureResult captureResult() {
        // This implementation supplies no capture result.
        return null;
    }

    /**
     * The class has no instance fields, so these four instances behave identically and differ only
     * by identity.
     */
    public static final WidgetUpdater primary = new WidgetUpdater();

    public static final WidgetUpdater secondary = new WidgetUpdater();

    public static final WidgetUpdater tertiary = new WidgetUpdater();

    public static final WidgetUpdater quaternary = new WidgetUpdater();

    /**
     * Every read and write of the widget cache goes through this file. The keys below name the
     * cached payload, the key sent as x-widget-key, the API base URL and the time of the last
     * successful fetch in epoch milliseconds.
     */
    private static final String LIVE_PREFS = "zinga_live";
    private static final String KEY_WIDGET_JSON = "widgetJson";
    private static final String KEY_WIDGET_KEY = "widgetKey";
    private static final String KEY_API_BASE = "apiBase";
    private static final String KEY_WIDGET_FETCHED_AT = "widgetFetchedAt";

    /**
     * Maps a picker category to a MIME pattern. "custom" falls back to the wildcard, like "any";
     * "media" and "dir" pass through unchanged; any other value gives null. A null type throws
     * NullPointerException, as a switch on a String does.
     */
    public static String toMimeType(String type) {
        switch (type) {
            case "any": return "*/*";
            case "audio": return "audio/*";
            case "image": return "image/*";
            case "media": return "media";
            case "video": return "video/*";
            case "custom": return "*/*";
            case "dir": return "dir";
            default: return null;
        }
    }

    /**
     * Merges a live match into the cache only when that match is the fixture already shown. An
     * absent or unparseable cache, or a different match id, leaves everything untouched.
     * JSONException can only come from put, since parse errors are swallowed above.
     */
    public static final void applyLiveUpdate(final Context ctx, final MatchData match) throws JSONException {
        JSONObject widget = null;

        try {
            SharedPreferences prefs = ctx.getSharedPreferences(LIVE_PREFS, Context.MODE_PRIVATE);
            // Calling getClass on a result serves as a null check here and throughout: a null
            // value throws NullPointerException at once.
            prefs.getClass();
            String raw = prefs.getString(KEY_WIDGET_JSON, null);
            widget = raw != null ? new JSONObject(raw) : null;
        } catch (Exception e) {
            // A corrupt cache is treated like no cache, so a bad stored string cannot break the
            // live update.
            widget = null;
        }

        if (widget == null) {
            return;
        }

        JSONObject nextFixture = widget.optJSONObject("next");
        // A payload without next is ignored, and so is a match whose id differs. For example,
        // cached matchId "m42" with an update for "m43" returns early.
        if (nextFixture == null || !JsonFields.text(nextFixture, "matchId").equals(match.matchId)) {
            return;
        }

        // Stores the raw live object under next.live, replacing any earlier one; buildWidgetViews
        // looks for live data there.
        nextFixture.put("live", match.raw);

        SharedPreferences prefs = ctx.getSharedPreferences(LIVE_PREFS, Context.MODE_PRIVATE);
        prefs.getClass();
        SharedPreferences.Editor editor = prefs.edit();
        editor.getClass();
        String json = widget.toString();
        json.getClass();
        // apply updates the in-memory preferences at once and writes to disk later, so the repaint
        // below already reads the merged payload.
        editor.putString(KEY_WIDGET_JSON, json).apply();

        // Only fixture widgets are repainted here; the stats branch of buildWidgetViews never
        // reads next.live.
        updateAllWidgets(ctx, NextMatchWidget.class);
    }

    /**
     * Build the widget layout for the current payload. [stats] switches between the fixture
     * widget and the player-stats widget; [wide] picks the larger of each.
     */
    public static final RemoteViews buildWidgetViews(Context ctx, boolean stats, boolean wide) {
        JSONObject widget = null;

        try {
            SharedPreferences prefs = ctx.getSharedPreferences(LIVE_PREFS, Context.MODE_PRIVATE);
            prefs.getClass();
            String raw = prefs.getString(KEY_WIDGET_JSON, null);
            widget = raw != null ? new JSONObject(raw) : null;
        } catch (Exception e) {
            widget = null;
        }

        // The kicker is chosen before the payload check because the message layouts below reuse
        // it.
        int kickerRes = stats ? R.string.widget_stats_kicker : R.string.widget_next_kicker;
        String kicker = ctx.getString(kickerRes);
        kicker.getClass();

        // With no usable payload, a stored non-blank widget key means a fetch is still expected,
        // so a loading message with no action is shown. Otherwise the widget shows the signed-out
        // message with its action line.
        if (widget == null) {
            SharedPreferences prefs = ctx.getSharedPreferences(LIVE_PREFS, Context.MODE_PRIVATE);
            prefs.getClass();
            String key = prefs.getString(KEY_WIDGET_KEY, null);
            if (key != null && !StringHelper.isBlank(key)) {
                String loadingText = ctx.getString(R.string.widget_loading);
                loadingText.getClass();
                return buildMessageViews(ctx, kicker, loadingText, "");
            }

            String signedOutText = ctx.getString(R.string.widget_signed_out);
            signedOutText.getClass();
            String signedOutAction = ctx.getString(R.string.widget_signed_out_action);
            signedOutAction.getClass();
            return buildMessageViews(ctx, kicker, signedOutText, signedOutAction);
        }

        if (stats) {
            JSONObject s = widget.optJSONObject("stats");
            // A payload without stats still renders: the empty object makes every field fall back
            // to its placeholder.
            JSONObject sObj = s != null ? s : new JSONObject();
            int layoutRes = wide ? R.layout.widget_stats_wide : R.layout.widget_stats_small;
            RemoteViews views = new RemoteViews(ctx.getPackageName(), layoutRes);

            views.setTextViewText(R.id.s_name, JsonFields.text(widget, "name"));

            String runs = JsonFields.text(sObj, "runs");
            // Count fields show "0" when empty, while strike rate and best show a dash. For
            // example, missing runs gives "0" but missing strikeRate gives "–".
            views.setTextViewText(R.id.s_runs, runs.length() == 0 ? "0" : runs);

            String wickets = JsonFields.text(sObj, "wickets");
            views.setTextViewText(R.id.s_wickets, wickets.length() == 0 ? "0" : wickets);

            String matches = JsonFields.text(sObj, "matches");
            views.setTextViewText(R.id.s_matches, matches.length() == 0 ? "0" : matches);

            String sr = JsonFields.text(sObj, "strikeRate");
            views.setTextViewText(R.id.s_sr, sr.length() == 0 ? "–" : sr);

            // Only the wide stats layout has a best-score view, so the small layout skips it.
            if (wide) {
                String best = JsonFields.text(sObj, "best");
                views.setTextViewText(R.id.s_best, best.length() == 0 ? "–" : best);
            }

            Intent launch = new Intent(ctx, MainActivity.class);
            launch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this plain
            // launch. FLAG_IMMUTABLE keeps the intent fixed once it is handed to the launcher.
            PendingIntent pi = PendingIntent.getActivity(ctx, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            pi.getClass();
            views.setOnClickPendingIntent(R.id.widget_root, pi);
            return views;
        }

        JSONObject next = widget.optJSONObject("next");
        RemoteViews views;

        // A payload without next shows the nothing-scheduled message. It always uses the fixture
        // kicker, since this branch only serves the fixture widget.
        if (next == null) {
            String nKicker = ctx.getString(R.string.widget_next_kicker);
            nKicker.getClass();
            String nothingText = ctx.getString(R.string.widget_nothing);
            nothingText.getClass();
            String nothingAction = ctx.getString(R.string.widget_nothing_action);
            nothingAction.getClass();
            views = buildMessageViews(ctx, nKicker, nothingText, nothingAction);
        } else {
            String matchId = JsonFields.text(next, "matchId");

            String homeShort = JsonFields.text(next, "homeShort");
            String awayShort = JsonFields.text(next, "awayShort");

            int layoutRes = wide ? R.layout.widget_next_wide : R.layout.widget_next_small;
            views = new RemoteViews(ctx.getPackageName(), layoutRes);

            // Each team's badge colour is picked from its short name's character sum.
            views.setTextViewText(R.id.home_short, homeShort);
            // For example, "MI" sums 77 + 73 = 150, and 150 % 6 = 0 selects PALETTE[0]. The same
            // short name therefore always gets the same colour.
            int homeSeed = 0;
            for (int i = 0; i < homeShort.length(); i++) homeSeed += homeShort.charAt(i);
            views.setInt(R.id.home_circle, "setColorFilter", TeamColors.PALETTE[homeSeed % 6]);

            views.setTextViewText(R.id.away_short, awayShort);
            int awaySeed = 0;
            for (int i = 0; i < awayShort.length(); i++) awaySeed += awayShort.charAt(i);
            views.setInt(R.id.away_circle, "setColorFilter", TeamColors.PALETTE[awaySeed % 6]);

            views.setTextViewText(R.id.w_ground, JsonFields.text(next, "ground"));
            if (wide) {
                // The competition name exists only in the wide layout.
                views.setTextViewText(R.id.w_cup, JsonFields.text(next, "cup"));
            }

            MatchData m = null;
            // A next.live object written by applyLiveUpdate switches the widget from countdown to
            // live score.
            JSONObject liveObj = next.optJSONObject("live");
            if (liveObj != null) {
                m = new MatchData(liveObj);
            }


            if (m != null) {
                String homeName = m.homeName;
                String awayName = m.awayName;
                String detail = m.statusLine;

                views.setViewVisibility(R.id.w_live_dot, View.VISIBLE);

                // The status dot takes one colour for a finished match and another while play
                // continues.
                int dotColor = m.isFinished() ? 0xFF9AA4B2 : 0xFFF5B301;
                views.setInt(R.id.w_live_dot, "setColorFilter", dotColor);

                String status = m.statusText().toUpperCase(Locale.ROOT);
                String battingName = m.isAwayBatting() ? awayName : homeName;
                // While play continues, the batting side is appended: status "live" with Lions
                // batting gives "LIVE · Lions". A finished match, or an empty batting name, shows
                // the status alone.
                String kLabel = !m.isFinished() && battingName.length() != 0
                        ? status + " · " + battingName
                        : status;
                views.setTextViewText(R.id.w_kicker, kLabel);

                // For a finished match, the status line becomes the main text in a smaller size,
                // and the sub line lists each side's score.
                if (m.isFinished()) {
                    views.setTextViewText(R.id.w_main, detail);
                    views.setTextViewTextSize(R.id.w_main, TypedValue.COMPLEX_UNIT_SP, wide ? 18.0F : 15.0F);

                    String hScore = m.scoreFor(true);
                    String aScore = m.scoreFor(false);
                    String hLine = hScore.length() == 0 ? "" : homeName + " " + hScore;
                    String aLine = aScore.length() == 0 ? "" : awayName + " " + aScore;
                    // A side without a score yields an empty line, which is dropped before
                    // joining. If only the home side scored, "Lions 120/4" appears with no
                    // separator.
                    Iterable parts = ArrayHelper.listOf(new String[]{hLine, aLine});

                    ArrayList arrayList = new ArrayList();
                    for (Object element : parts) {
                        if (((String) element).length() > 0) {
                            arrayList.add(element);
                        }
                    }
                    String subLine = CollectionHelper.join(arrayList, " · ", null, null, null, 62);
                    views.setTextViewText(R.id.w_sub, subLine);
                } else {
                    // During play the main line shows the batting side's score; scoreFor(true) is
                    // the home score, as in the wide branch below. When that score is empty, a
                    // detail string is chosen instead.
                    String scoreLine = m.scoreFor(!m.isAwayBatting());
                    if (scoreLine.length() == 0) {
                        // Uses homeDetail when side is "home", otherwise awayDetail only if the
                        // away side is batting, otherwise an empty line.
                        scoreLine = "home".equals(m.side) ? m.homeDetail : (m.isAwayBatting() ? m.awayDetail : "");
                    }

                    views.setTextViewText(R.id.w_main, scoreLine);
                    // Each build starts from a fresh RemoteViews, so this highlight colour applies
                    // only to live scores; the finished branch keeps the layout's own colour.
                    views.setTextViewTextSize(R.id.w_main, TypedValue.COMPLEX_UNIT_SP, wide ? 24.0F : 20.0F);
                    views.setTextColor(R.id.w_main, 0xFFF5B301);
                    views.setTextViewText(R.id.w_sub, detail);
                }

                // Wide layouts show per-side scores, with a dash for a side that has no score yet.
                // These views are made visible here and hidden in the countdown branch.
                if (wide) {
                    views.setViewVisibility(R.id.home_score, View.VISIBLE);
                    views.setViewVisibility(R.id.away_score, View.VISIBLE);

                    String homeScore = m.scoreFor(true);
                    views.setTextViewText(R.id.home_score, homeScore.length() == 0 ? "–" : homeScore);
                    String awayScore = m.scoreFor(false);
                    views.setTextViewText(R.id.away_score, awayScore.length() == 0 ? "–" : awayScore);
                }
            } else {
                // With no live data, the dot is hidden and the kicker reverts to the fixture label
                // chosen at the top.
                views.setViewVisibility(R.id.w_live_dot, View.GONE);
                views.setTextViewText(R.id.w_kicker, kicker);

                String startsAtIso = JsonFields.text(next, "startsAt");
                Date startsAt = null;

                if (startsAtIso.length() != 0) {
                    // Patterns are tried from most to least precise, all in UTC, and the first
                    // that parses wins. For example, a value with no seconds fails the first two
                    // patterns and parses with the third.
                    String[] formats = {
                            "yyyy-MM-dd'T'HH:mm:ss.SSSX",
                            "yyyy-MM-dd'T'HH:mm:ssX",
                            "yyyy-MM-dd'T'HH:mmX"
                    };
                    for (String fmt : formats) {
                        try {
                            SimpleDateFormat f = new SimpleDateFormat(fmt, Locale.US);
                            TimeZone utc = TimeZone.getTimeZone("UTC");
                            f.setTimeZone(utc);
                            startsAt = f.parse(startsAtIso);
                            break;
                        } catch (Exception e) {
                            // try the next pattern
                        }
                    }
                }

                String mainText;
                // A missing or unparseable start shows the to-be-confirmed text here and the
                // fixture title in the sub line.
                if (startsAt == null) {
                    String tbc = ctx.getString(R.string.widget_time_tbc);
                    tbc.getClass();
                    mainText = tbc;
                } else {
                    // Integer division truncates toward zero. A start 30 seconds away gives 0, and
                    // a start already passed gives 0 or less; both read "Starting now". A start 90
                    // minutes away gives "in 1 h 30 m".
                    long diffMin = (startsAt.getTime() - System.currentTimeMillis()) / 60000L;
                    if (diffMin <= 0) {
                        mainText = "Starting now";
                    } else if (diffMin < 60) {
                        mainText = "in " + diffMin + " min";
                    } else if (diffMin < 1440) {
                        long hrs = diffMin / 60;
                        long rem = diffMin % 60;
                        mainText = "in " + hrs + " h " + rem + " m";
                    } else {
                        // For a start a day or more away, both instants are cut to local midnight
                        // and the gap is rounded to whole days. A 23- or 25-hour gap across a
                        // clock change therefore still counts as one day.
                        Calendar today = Calendar.getInstance();
                        today.getClass();
                        Calendar cal = today;
                        cal.set(Calendar.HOUR_OF_DAY, 0);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MILLISECOND, 0);
                        long todayMs = cal.getTimeInMillis();

                        Calendar startCal = Calendar.getInstance();
                        startCal.setTime(startsAt);
                        cal = startCal;
                        cal.set(Calendar.HOUR_OF_DAY, 0);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MILLISECOND, 0);

                        long diffMs = cal.getTimeInMillis() - todayMs;
                        int dayDiff = (int) Math.round(diffMs / 86400000d);

                        // Only a gap of exactly one calendar day reads "Tomorrow". Larger gaps
                        // show a short weekday-and-date label in the device locale.
                        if (dayDiff == 1) {
                            mainText = "Tomorrow";
                        } else {
                            SimpleDateFormat fmt = new SimpleDateFormat("EEE d MMM", Locale.getDefault());
                            String date = fmt.format(startsAt);
                            date.getClass();
                            mainText = date;
                        }
                    }
                }
                views.setTextViewText(R.id.w_main, mainText);

                String subText;
                if (startsAt == null) {
                    subText = JsonFields.text(next, "title");
                } else {
                    // The sub line repeats the midnight-based day count to prefix the local clock
                    // time. A start later today gives "Today, " plus the time; one day ahead gives
                    // "Tomorrow, " plus the time.
                    SimpleDateFormat tFmt = new SimpleDateFormat("h:mm a", Locale.getDefault());
                    String timeStr = tFmt.format(startsAt);

                    Calendar today = Calendar.getInstance();
                    today.getClass();
                    Calendar cal = today;
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    long todayMs = cal.getTimeInMillis();

                    Calendar startCal = Calendar.getInstance();
                    startCal.setTime(startsAt);
                    cal = startCal;
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);

                    long diffMs = cal.getTimeInMillis() - todayMs;
                    int dayDiff = (int) Math.round(diffMs / 86400000d);

                    if (dayDiff == 0) {
                        subText = "Today, " + timeStr;
                    } else if (dayDiff == 1) {
                        subText = "Tomorrow, " + timeStr;
                    } else {
                        SimpleDateFormat dateFmt = new SimpleDateFormat("EEE d MMM", Locale.getDefault());
                        String dateStr = dateFmt.format(startsAt);
                        subText = dateStr + ", " + timeStr;
                    }
                }

                views.setTextViewText(R.id.w_sub, subText);

                // The wide layout's score views are hidden when nothing live is shown.
                if (wide) {
                    views.setViewVisibility(R.id.home_score, View.GONE);
                    views.setViewVisibility(R.id.away_score, View.GONE);
                }
            }

            // A tap opens the app and, when a match id is known, passes it as live_score_match.
            Intent launch = new Intent(ctx, MainActivity.class);
            launch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (matchId.length() != 0) {
                launch.putExtra("live_score_match", matchId);
            }

            // The request code comes from the match id, so different fixtures get distinct
            // PendingIntents rather than sharing one whose extra would be overwritten.
            // FLAG_UPDATE_CURRENT refreshes the extra for the same id.
            PendingIntent pi = PendingIntent.getActivity(ctx, matchId.hashCode(), launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            pi.getClass();
            views.setOnClickPendingIntent(R.id.widget_root, pi);
        }

        return views;
    }

    /**
     * Returns true only when the cached state changed: either a new payload was stored, or the key
     * and payload were cleared after a 401. A missing or blank base or key returns false without a
     * request. So does a call within a minute of the last success unless force is set.
     */
    public static final boolean refreshWidgetData(Context ctx, boolean force) {
        SharedPreferences prefs = ctx.getSharedPreferences(LIVE_PREFS, Context.MODE_PRIVATE);
        prefs.getClass();

        String rawBase = prefs.getString(KEY_API_BASE, null);
        String apiBase = null;
        if (rawBase != null) {
            // Trailing slashes are trimmed so the path joins with exactly one; a base ending in
            // "//" loses both before "/widgets/player" is appended.
            apiBase = StringHelper.trimEnd(rawBase, '/');
        }

        String widgetKey = prefs.getString(KEY_WIDGET_KEY, null);

        if (apiBase == null || StringHelper.isBlank(apiBase) || widgetKey == null || StringHelper.isBlank(widgetKey)) {
            return false;
        }

        long last = prefs.getLong(KEY_WIDGET_FETCHED_AT, 0L);
        long now = System.currentTimeMillis();
        // Only a successful fetch updates the timestamp, so errors and non-200 replies never start
        // the one-minute wait. Without force, a success 30 000 ms ago returns false, while one 60
        // 000 ms ago lets the fetch proceed.
        if (!force && now - last < 60_000L) {
            return false;
        }

        boolean changed = false;
        HttpURLConnection conn = null;

        try {
            String urlStr = apiBase + "/widgets/player";
            URL url = new URL(urlStr);
            URLConnection openConnection = url.openConnection();
            openConnection.getClass();
            conn = (HttpURLConnection) openConnection;

            conn.setRequestMethod("GET");
            // The fetch runs on the calling thread, which blocks; these ten-second limits bound
            // how long connecting and reading may take.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // The widget key travels in this header; a 401 reply below discards it.
            conn.setRequestProperty("x-widget-key", widgetKey);
            conn.setRequestProperty("Accept", "application/json");

            int code = conn.getResponseCode();
            if (code == 200) {
                String body;
                InputStream is = conn.getInputStream();
                is.getClass();

                InputStreamReader isr = new InputStreamReader(is, TextEncoding.defaultCharset);
                BufferedReader reader = new BufferedReader(isr, 8192);

                try {
                    StringWriter sw = new StringWriter();
                    char[] buf = new char[8192];
                    int read;
                    // Reads in 8192-char chunks until end of stream, joining everything into one
                    // string.
                    while ((read = reader.read(buf)) >= 0) {
                        sw.write(buf, 0, read);
                    }
                    String text = sw.toString();
                    text.getClass();
                    body = text;
                } catch (Throwable t) {
                    // On failure the reader is closed with the failure passed along, and the same
                    // throwable is rethrown to the outer catch, which logs it.
                    ResourceCloser.closeFinally(reader, t);
                    throw t;
                }
                reader.close();

                // Rejects a malformed body before it replaces the cached payload.
                new JSONObject(body);

                // Payload and fetch time are written in one edit, so the new body and its
                // timestamp are applied together.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(KEY_WIDGET_JSON, body)
                        .putLong(KEY_WIDGET_FETCHED_AT, System.currentTimeMillis())
                        .apply();
                changed = true;
            } else if (code == 401) {
                // A rejected key clears both the key and the payload, so the next build shows the
                // signed-out message. The method then reports a change.
                prefs.edit().remove(KEY_WIDGET_KEY).remove(KEY_WIDGET_JSON).apply();
                changed = true;
            } else {
                // Any other status keeps the old payload and is only logged.
                Log.w("HomeWidgets", "widgets/player answered " + code);
            }
        } catch (Exception e) {
            // Network, I/O and JSON failures are logged and leave the cache as it was; changed
            // stays false.
            Log.w("HomeWidgets", "widgets/player failed: " + e.getMessage());
        } finally {
            if (conn != null) {
                // Once opened, the connection is released on every path.
                conn.disconnect();
            }
        }

        return changed;
    }

    /** A one-line message layout, shared by every widget that has nothing to show. */
    public static final RemoteViews buildMessageViews(Context ctx, String kicker, String message, String action) {
        RemoteViews views = new RemoteViews(ctx.getPackageName(), R.layout.widget_message);

        views.setTextViewText(R.id.w_kicker, kicker);
        views.setTextViewText(R.id.w_message, message);
        views.setTextViewText(R.id.w_action, action);

        // An empty action hides its view instead of leaving a blank line, as in the loading
        // message.
        int visibility = action.length() == 0 ? View.GONE : View.VISIBLE;
        views.setViewVisibility(R.id.w_action, visibility);

        Intent launch = new Intent(ctx, MainActivity.class);
        launch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 and the same plain launch intent are shared with the stats widget's tap.
        PendingIntent pi = PendingIntent.getActivity(ctx, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        pi.getClass();
        views.setOnClickPendingIntent(R.id.widget_root, pi);

        return views;
    }

    /**
     * Paints one widget instance. From API 31 both layouts are handed over keyed by size;
     * below that the layout follows the reported minimum width.
     */
    public static final void updateWidget(Context ctx, AppWidgetManager mgr, Class widgetClass, int id) {

        // Only MyStatsWidget selects the stats layout; any other class gets the fixture layout.
        boolean stats = widgetClass.equals(MyStatsWidget.class);
        RemoteViews views;

        // From API 31 the launcher chooses between two builds by size, 100×80 and 220×80 dp. Both
        // layouts are therefore built on every update, and the payload is read twice.
        if (Build.VERSION.SDK_INT >= 31) {
            ValuePair[] pairs = new ValuePair[2];
            SizeF narrow = new SizeF(100.0F, 80.0F);
            RemoteViews small = buildWidgetViews(ctx, stats, false);
            pairs[0] = new ValuePair(narrow, small);

            SizeF wider = new SizeF(220.0F, 80.0F);
            RemoteViews wide = buildWidgetViews(ctx, stats, true);
            pairs[1] = new ValuePair(wider, wide);

            Map sizeToViews = MapFactory.mapOf(pairs);
            views = RemoteViewsFactory.fromSizeMap(sizeToViews);
        } else {
            // Older versions choose once from appWidgetMinWidth, and missing options count as 0,
            // which gives the small layout. For example, 180 is small, and 220 or more is wide.
            Bundle options = mgr.getAppWidgetOptions(id);
            int width = options != null ? options.getInt("appWidgetMinWidth", 0) : 0;
            boolean useWide = width >= 220;
            views = buildWidgetViews(ctx, stats, useWide);
        }

        mgr.updateAppWidget(id, views);
    }

    /** Repaint every installed instance of one widget class. */
    public static final void updateAllWidgets(Context ctx, Class widgetClass) {
        // A null manager means nothing is painted.
        AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
        if (mgr != null) {
            ComponentName component = new ComponentName(ctx, widgetClass);
            // Every instance of the class is repainted from the same cached payload.
            int[] ids = mgr.getAppWidgetIds(component);
            for (int id : ids) {
                updateWidget(ctx, mgr, widgetClass, id);
            }
        }
    }

    @Override
    public final void onModulesInstallError(Exception exception) {
        // Module install failures are only logged.
        Log.e("OptionalModuleUtils", "Failed to request modules install request", exception);
    }

    @Override
    public void accept(Object p1, Object p2) {
        // Sends an SMS retriever request: writes the service's interface token and a callback
        // binder tied to the task source, then transacts call code 1 through the service proxy.
        // Any result arrives through that callback, not a return value.
        com.google.android.gms.common.internal.a client = (SmsRetrieverServiceClient) p1;
        TaskSource source = (TaskSource) p2;
        SmsRetrieverServiceProxy service = (SmsRetrieverServiceProxy) client.i();
        SmsRetrieverCallback callback = new SmsRetrieverCallback(1, source);
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService");
        int marker = ParcelSupport.initMarker;
        parcel.writeStrongBinder(callback);
        service.transact(parcel, 1);
    }

    @Override
    public Object mapBytes(Object value) {
        // The cast checks the type: a byte array passes through, and anything else throws
        // ClassCastException.
        return (byte[]) value;
    }

    /**
     * Fixed capture defaults follow: empty tags, kind 1, timestamp -1, and UNKNOWN state, status
     * and level.
     */
    @Override
    public CaptureTags tags() {
        return CaptureTags.empty;
    }

    @Override
    public int kind() {
        return 1;
    }

    @Override
    public long timestamp() {
        return -1L;
    }

    @Override
    public Object onTaskDone(TaskOutcome outcome) {
        // Reads a shared holder and discards it; the outcome is ignored and null returned.
        SharedValue unused = StaticHolders.sharedValue;
        return null;
    }

    @Override
    public CaptureState defaultState() {
        return CaptureState.UNKNOWN;
    }

    @Override
    public String encodeListToBase64(List items) {
        // Encodes the list with Java serialization, then as Base64 DEFAULT, which inserts line
        // breaks. A non-Serializable element makes writeObject fail, and the failure is rethrown
        // unchecked.
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);

            objectOutputStream.writeObject(items);
            objectOutputStream.flush();

            byte[] bytes = byteArrayOutputStream.toByteArray();
            String encoded = Base64.encodeToString(bytes, Base64.DEFAULT);

            encoded.getClass();
            return encoded;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Decodes a Base64 serialized list, keeping only its String elements. */
    @Override
    public List decodeListFromBase64(String base64String) {
        try {
            byte[] decodedBytes = Base64.decode(base64String, Base64.DEFAULT);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decodedBytes);
            ObjectReader objectInputStream = new ObjectReader(byteArrayInputStream);

            // Reads one object. A payload that is not a List fails the cast below and, like any
            // read error, is rethrown unchecked.
            Object obj = objectInputStream.readObject();
            obj.getClass();

            Iterable<?> collection = (List) obj;
            ArrayList filteredList = new ArrayList();

            // For example, a list holding "a", 3 and "b" decodes to just "a" and "b".
            for (Object element : collection) {
                if (element instanceof String) {
                    filteredList.add(element);
                }
            }

            return filteredList;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public CaptureStatus defaultStatus() {
        return CaptureStatus.UNKNOWN;
    }

    @Override
    public CaptureLevel defaultLevel() {
        return CaptureLevel.UNKNOWN;
    }

    @Override
    public void onMethodCall(ChannelCall call, ChannelResult result) {
        // Every method call is answered with a null success, whatever method is named.
        result.success(null);
    }

    @Override
    public Object provideExecutorScheduler(ComponentLookup container) {
        // Fetches the Executor registered under BackgroundQualifier; a null lookup throws
        // NullPointerException before the cast.
        Object found = container.get(new QualifiedKey(BackgroundQualifier.class, Executor.class));
        found.getClass();
        Executor executor = (Executor) found;
        return new ExecutorScheduler(executor);
    }

    @Override
    public Object rethrowAsRuntime(CallFailure failure) {
        // Rethrows the failure unchanged, without wrapping it in a RuntimeException; nothing is
        // ever returned.
        throw sneakyThrow(failure);
    }

    /** Throws any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
