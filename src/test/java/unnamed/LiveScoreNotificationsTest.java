/*
 * Robolectric tests for LiveScoreNotifications that post matches built from JSON and read back the
 * stored notifications, with their extras, flags, timeouts and inflated big views. They cover
 * replacing a match's post, live versus finished styling, hiding empty fields, trimming the over,
 * and the path where nothing is posted because notifications are off.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.zingaplayer.app.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveScoreNotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);

    private static MatchData match(String json) throws Exception {
        return new MatchData(new JSONObject(json));
    }

    private Notification posted(String matchId) {
        // Every match shares one notification id, and matches are told apart by the tag,
        // "live_score:" plus the match id.
        return shadowOf(nm).getNotification("live_score:" + matchId, 7301);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void postsAndReplacesTheMatchNotification() throws Exception {
        // Away is batting here, so the title should start with the away side.
        MatchData live = match("{matchId:'m1',homeName:'IND',awayName:'AUS',side:'away',homeScore:'250/8',awayScore:'120/3',"
                + "status:'Live',statusLine:'AUS need 131',seriesName:'Cup',batter1:'Head 50',batter2:'',bowler:'Bumrah',thisOver:['1','W','4']}");
        assertTrue(LiveScoreNotifications.postMatchNotification(app, live));
        assertTrue(LiveScoreNotifications.postMatchNotification(app, match("{matchId:'m2',homeName:'ENG',awayName:'NZ',side:'home',"
                + "homeScore:'300/5',awayScore:'280',status:'Result',finished:true,statusLine:'',highlight:'ENG won'}")));
        // Posting m1 again replaces its notification, so only one entry per match stays active.
        assertTrue(LiveScoreNotifications.postMatchNotification(app, live));

        // One channel, created on the first post and reused afterwards.
        assertEquals(1, nm.getNotificationChannels().size());
        assertEquals("Live scores", nm.getNotificationChannel(ChannelHelper.CHANNEL_ID).getName().toString());
        assertEquals(List.of("m1", "m2"), LiveScoreNotifications.getActiveLiveScoreNotifications(app).stream().sorted().toList());

        Notification n = posted("m1");
        assertEquals("AUS 120/3 · IND 250/8", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("AUS need 131", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Cup", n.extras.getString(Notification.EXTRA_SUB_TEXT));
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // A live post times out after 10,800,000 ms, which is three hours, and alerts only once
        // across updates.
        assertEquals(10800000L, n.getTimeoutAfter());
        assertTrue((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
        assertNotNull(n.getLargeIcon());
        // Tapping the post carries the match id back in the live_score_match extra.
        assertEquals("m1", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("live_score_match"));
        View big = n.bigContentView.apply(app, null);
        assertEquals("120/3", text(big, R.id.away_score));
        assertEquals("LIVE", text(big, R.id.status_label));
        // An empty second batter is hidden, and each of the three balls gets its own view.
        assertEquals(View.GONE, big.findViewById(R.id.batter2).getVisibility());
        assertEquals(3, ((ViewGroup) big.findViewById(R.id.this_over)).getChildCount());

        Notification done = posted("m2");
        assertEquals("ENG 300/5 · NZ 280", done.extras.getString(Notification.EXTRA_TITLE));
        // With an empty statusLine the text falls back to the status.
        assertEquals("Result", done.extras.getString(Notification.EXTRA_TEXT));
        // A finished match is cancelled on tap, expires after 1,200,000 ms, which is twenty
        // minutes, and may alert again.
        assertTrue((done.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(1200000L, done.getTimeoutAfter());
        assertEquals(0, done.flags & Notification.FLAG_ONLY_ALERT_ONCE);
    }

    @Test
    public void customViewsHideEmptyFieldsAndKeepTheLastTenBalls() throws Exception {
        LiveScoreNotifications.postMatchNotification(app, match("{matchId:'m3',homeName:'SA',awayName:'WI',side:'home',status:'Live',"
                + "thisOver:['0','1','2','3','wd','1W','6','4','W','2','1','nb','5']}"));
        View big = posted("m3").bigContentView.apply(app, null);
        // With no scores given, the batting home side shows 0/0 and the away side Yet to bat. The
        // score line falls back to the status, and the empty bowler is hidden.
        assertEquals("0/0", text(big, R.id.home_score));
        assertEquals("Yet to bat", text(big, R.id.away_score));
        assertEquals("Live", text(big, R.id.score_line));
        assertEquals(View.GONE, big.findViewById(R.id.bowler).getVisibility());
        ViewGroup balls = big.findViewById(R.id.this_over);
        // Of 13 balls only the last 10 stay, so 0, 1 and 2 are dropped.
        assertEquals(10, balls.getChildCount());
        // Any ball containing an uppercase W gets the wicket background, 4 and 6 get the boundary
        // one, and all others get the plain one.
        int[] backgrounds = {R.drawable.live_ball, R.drawable.live_ball, R.drawable.live_ball_wicket, R.drawable.live_ball_boundary,
                R.drawable.live_ball_boundary, R.drawable.live_ball_wicket, R.drawable.live_ball, R.drawable.live_ball, R.drawable.live_ball, R.drawable.live_ball};
        for (int i = 0; i < 10; i++) {
            assertEquals(new String[]{"3", "wd", "1W", "6", "4", "W", "2", "1", "nb", "5"}[i], ((TextView) balls.getChildAt(i)).getText().toString());
            assertEquals(backgrounds[i], shadowOf(balls.getChildAt(i).getBackground()).getCreatedFromResId());
        }

        LiveScoreNotifications.postMatchNotification(app, match("{matchId:'m4',homeName:'SA',awayName:'WI',side:'home',status:'Live',thisOver:[]}"));
        // An empty over hides the whole row.
        assertEquals(View.GONE, posted("m4").bigContentView.apply(app, null).findViewById(R.id.this_over_row).getVisibility());
    }

    @Test
    public void nothingIsPostedWhileNotificationsAreOff() throws Exception {
        shadowOf(nm).setNotificationsEnabled(false);
        // With notifications off, the post reports false and neither a notification nor the
        // channel is created.
        assertFalse(LiveScoreNotifications.postMatchNotification(app, match("{matchId:'m5',homeName:'A',awayName:'B'}")));
        assertEquals(0, nm.getActiveNotifications().length);
        assertEquals(0, nm.getNotificationChannels().size());
    }
}
