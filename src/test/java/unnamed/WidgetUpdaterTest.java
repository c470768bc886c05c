/*
 * Checks WidgetUpdater against the zinga_live preferences. A WidgetServer serves the payload,
 * refreshWidgetData stores it as widgetJson, and buildWidgetViews turns the key and the cached
 * payload into RemoteViews, which paint applies to a View so their texts can be read. The tests
 * cover installed widgets, sign-in and loading messages, countdown wording, live match updates,
 * and refresh throttling and sign-out.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zinga.zinga_player.live.MyStatsWidget;
import com.zinga.zinga_player.live.NextMatchWidget;
import com.zingaplayer.app.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WidgetUpdaterTest {
    /**
     * This is lenient JSON with unquoted keys and single quotes, which org.json parses. %s takes
     * the start time, and the first test re-serialises the payload through JSONObject before
     * serving it.
     */
    private static final String PAYLOAD = "{name:'Asha',stats:{runs:412,wickets:9,matches:12,strikeRate:'131.2',best:'88*'},"
            + "next:{matchId:'m1',homeShort:'IND',awayShort:'AUS',ground:'Eden',cup:'Cup',title:'Final',startsAt:'%s'}}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("zinga_live", 0);
    private WidgetServer server;

    @After
    public void stopServer() {
        if (server != null) server.close();
    }

    private static String startsIn(long minutes) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Half a minute is added past the asked count. startsIn(30) is 30.5 minutes ahead and is
        // expected to read "in 30 min", while startsIn(-5) is 4.5 minutes past. The X pattern
        // writes UTC as Z.
        return iso.format(new Date(System.currentTimeMillis() + minutes * 60000 + 30000));
    }

    private void serve(String key, String payload) throws Exception {
        // The server is built for key k1; the refresh test later stores the key wrong to reach the
        // sign-out path.
        server = new WidgetServer("k1", payload);
        prefs.edit().putString("apiBase", server.apiBase() + "/").putString("widgetKey", key).apply();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private View paint(boolean stats, boolean wide) {
        return WidgetUpdater.buildWidgetViews(app, stats, wide).apply(app, null);
    }

    private void cache(String payload) {
        prefs.edit().putString("widgetJson", payload).apply();
    }

    @Test
    public void installedWidgetsRefreshFromTheServerAndShowThePayload() throws Exception {
        serve("k1", new JSONObject(String.format(PAYLOAD, startsIn(30))).toString());
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int stats = widgets.createWidget(MyStatsWidget.class, R.layout.widget_message);
        int next = widgets.createWidget(NextMatchWidget.class, R.layout.widget_message);
        assertEquals("Loading…", text(widgets.getViewFor(stats), R.id.w_message));
        // Waits for an empty task on the refresh executor, then idles the main looper, so the
        // fetch and the widget updates it posts have run.
        NextMatchWidget.REFRESH.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Asha", text(widgets.getViewFor(stats), R.id.s_name));
        assertEquals("412", text(widgets.getViewFor(stats), R.id.s_runs));
        assertEquals("in 30 min", text(widgets.getViewFor(next), R.id.w_main));
        assertEquals("Eden", text(widgets.getViewFor(next), R.id.w_ground));
    }

    @Test
    public void messagesFollowTheKeyAndPayload() {
        // With no widgetKey the widget asks the user to sign in and shows its action. With a key
        // but no widgetJson it shows Loading… and hides the action.
        View signedOut = paint(true, false);
        assertEquals("Sign in to see your matches", text(signedOut, R.id.w_message));
        assertEquals(View.VISIBLE, signedOut.findViewById(R.id.w_action).getVisibility());
        prefs.edit().putString("widgetKey", "k1").apply();
        View loading = paint(false, false);
        assertEquals("Loading…", text(loading, R.id.w_message));
        assertEquals(View.GONE, loading.findViewById(R.id.w_action).getVisibility());
        // With a payload that has only a name, the wide next-match widget says No match scheduled.
        // Missing stats read 0 for wickets and an en dash for strike rate and best.
        cache("{name:'Asha'}");
        assertEquals("No match scheduled", text(paint(false, true), R.id.w_message));
        View stats = paint(true, true);
        assertEquals("0", text(stats, R.id.s_wickets));
        assertEquals("–", text(stats, R.id.s_sr));
        assertEquals("–", text(stats, R.id.s_best));
    }

    @Test
    public void nextMatchShowsTheCountdownOrTheTitle() {
        // 150 minutes ahead reads as hours and minutes, and 4.5 minutes past reads Starting now.
        // Four days ahead reads as a short date in the default locale, and an unparseable time
        // reads Time TBC.
        String[][] cases = {{startsIn(150), "in 2 h 30 m"}, {startsIn(-5), "Starting now"}, 
                {startsIn(4 * 1440), new SimpleDateFormat("EEE d MMM", Locale.getDefault()).format(new Date(System.currentTimeMillis() + 4 * 86400000L + 30000))},
                {"soon", "Time TBC"}};
        for (String[] c : cases) {
            cache(String.format(PAYLOAD, c[0]));
            View wide = paint(false, true);
            assertEquals(c[1], text(wide, R.id.w_main));
            assertEquals("Cup", text(wide, R.id.w_cup));
        }
        // The cache still holds the soon payload here, so the title shows even when the time is
        // unparseable.
        assertEquals("Final", text(paint(false, false), R.id.w_sub));
        View small = paint(false, false);
        assertEquals("IND", text(small, R.id.home_short));
        assertEquals(View.GONE, small.findViewById(R.id.w_live_dot).getVisibility());
    }

    @Test
    public void aLiveUpdateOfTheNextMatchShowsItsScore() throws Exception {
        cache(String.format(PAYLOAD, startsIn(30)));
        // An update for another match (m9) leaves the m1 countdown untouched.
        WidgetUpdater.applyLiveUpdate(app, new MatchData(new JSONObject("{matchId:'m9',status:'Live',homeName:'IND',homeScore:'10/0'}")));
        assertEquals("in 30 min", text(paint(false, false), R.id.w_main));

        // While the next match is live, the dot shows and the kicker names the side's team (away,
        // so AUS). The main text is that side's score and the sub text is the status line.
        WidgetUpdater.applyLiveUpdate(app, new MatchData(new JSONObject("{matchId:'m1',status:'Live',homeName:'IND',awayName:'AUS',"
                + "side:'away',homeScore:'250/8',awayScore:'120/3',statusLine:'AUS need 131'}")));
        View live = paint(false, true);
        assertEquals(View.VISIBLE, live.findViewById(R.id.w_live_dot).getVisibility());
        assertEquals("LIVE · AUS", text(live, R.id.w_kicker));
        assertEquals("120/3", text(live, R.id.w_main));
        assertEquals("AUS need 131", text(live, R.id.w_sub));
        assertEquals("250/8", text(live, R.id.home_score));

        // Once the match is finished, the kicker reads RESULT, the main text is the status line
        // and the sub text joins both names and scores.
        WidgetUpdater.applyLiveUpdate(app, new MatchData(new JSONObject("{matchId:'m1',status:'Result',finished:true,homeName:'IND',"
                + "awayName:'AUS',homeScore:'250/8',awayScore:'251/4',statusLine:'AUS won'}")));
        View done = paint(false, false);
        assertEquals("RESULT", text(done, R.id.w_kicker));
        assertEquals("AUS won", text(done, R.id.w_main));
        assertEquals("IND 250/8 · AUS 251/4", text(done, R.id.w_sub));
    }

    @Test
    public void refreshStoresThrottlesAndSignsOut() throws Exception {
        serve("k1", "{name:'Asha'}");
        // The first refresh stores the body verbatim and returns true. An immediate second refresh
        // without force returns false, while a forced one fetches Ben.
        assertTrue(WidgetUpdater.refreshWidgetData(app, false));
        assertEquals("{name:'Asha'}", prefs.getString("widgetJson", null));
        server.payload = "{name:'Ben'}";
        assertFalse(WidgetUpdater.refreshWidgetData(app, false));
        assertTrue(WidgetUpdater.refreshWidgetData(app, true));
        assertEquals("{name:'Ben'}", prefs.getString("widgetJson", null));

        // A body that isn't JSON, or a 500 status, returns false and keeps the cached payload.
        server.payload = "not json";
        assertFalse(WidgetUpdater.refreshWidgetData(app, true));
        server.status = 500;
        assertFalse(WidgetUpdater.refreshWidgetData(app, true));
        assertEquals("{name:'Ben'}", prefs.getString("widgetJson", null));

        // A key the server rejects still returns true, but it clears widgetJson and widgetKey, so
        // the widgets fall back to the sign-in message.
        prefs.edit().putString("widgetKey", "wrong").apply();
        assertTrue(WidgetUpdater.refreshWidgetData(app, true));
        assertNull(prefs.getString("widgetJson", null));
        assertNull(prefs.getString("widgetKey", null));
        assertEquals("Sign in to see your matches", text(paint(false, false), R.id.w_message));
    }
}
