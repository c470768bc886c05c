/*
 * Builds and posts one live cricket-score notification per match, and reports which match
 * notifications are currently showing. postMatchNotification makes sure the channel exists on API
 * 26 and later, sets up the builder, and draws a large icon. It then takes one of two paths: a
 * BigTextStyle path when the system allows promoted notifications, or custom collapsed and
 * expanded RemoteViews filled by bindScoreViews. Each post uses the tag "live_score:" plus the
 * match id and the fixed id 7301. getActiveLiveScoreNotifications filters on that same pair to
 * recover the match ids. Team colours come from TeamColors.PALETTE, indexed by the team name's
 * character sum modulo 6, so the palette needs at least six entries.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.RemoteViews;

import com.zinga.zinga_player.MainActivity;
import com.zingaplayer.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.RandomAccess;

public abstract class LiveScoreNotifications {

   /**
    * Empty text collapses the view with GONE so it takes no space. The text must be non-null
    * because its length is read.
    */
   public static void setTextOrHide(RemoteViews views, int textViewId, String text) {
      views.setTextViewText(textViewId, text);
      views.setViewVisibility(textViewId, text.length() == 0 ? View.GONE : View.VISIBLE);
   }

   /**
    * Returns the match ids of this app's posted live-score notifications. For example, id 7301
    * with tag "live_score:123" yields "123". Any exception, including one from
    * getActiveNotifications, returns the shared EMPTY list instead of propagating.
    */
   public static List getActiveLiveScoreNotifications(Context context) {
      NotificationManager manager = context.getSystemService(NotificationManager.class);

      try {
         StatusBarNotification[] active = manager.getActiveNotifications();

         ArrayList result = new ArrayList();
         for (StatusBarNotification sbn : active) {
            // Both the id and the tag prefix must match what postMatchNotification passes to
            // notify. A notification with id 7301 but another tag is skipped.
            if (sbn.getId() == 7301) {
               String tag = sbn.getTag();
               if (tag != null && tag.startsWith("live_score:")) {
                  result.add(sbn);
               }
            }
         }

         // The tag minus its prefix is the match id.
         ArrayList ids = new ArrayList(IterableHelper.sizeOrDefault(result));
         for (Object o : result) {
            String tag = ((StatusBarNotification) o).getTag();
            ids.add(StringHelper.removePrefix(tag, "live_score:"));
         }

         return ids;
      } catch (Exception e) {
         return EmptyListHolder.EMPTY;
      }
   }

   /**
    * Fills the team, score and status views that both the collapsed and the expanded layouts
    * share, so both layouts must define these ids. An empty score shows "0/0" for the batting side
    * and "Yet to bat" for the other.
    */
   public static void bindScoreViews(RemoteViews rv, MatchData match) {
      String side = match.side;
      String homeName = match.homeName;
      String awayName = match.awayName;
      String homeScore = match.scoreFor(true);
      String awayScore = match.scoreFor(false);
      rv.setTextViewText(R.id.home_short, homeName);

      // Circle colour is picked from the sum of the team name's characters.
      int homeSum = 0;
      // Example: "AB" sums to 65 + 66 = 131, and 131 % 6 = 5, so PALETTE[5] is used.
      // postMatchNotification uses the same sum, so a team's circle here matches its large icon.
      for (int i = 0; i < homeName.length(); i++) homeSum += homeName.charAt(i);
      rv.setInt(R.id.home_circle, "setColorFilter", TeamColors.PALETTE[homeSum % 6]);
      rv.setTextViewText(R.id.away_short, awayName);

      int awaySum = 0;
      for (int i = 0; i < awayName.length(); i++) awaySum += awayName.charAt(i);
      rv.setInt(R.id.away_circle, "setColorFilter", TeamColors.PALETTE[awaySum % 6]);
      // The home side counts as batting when side matches "home". The away side relies on
      // isAwayBatting instead.
      String homeText = homeScore.length() != 0 ? homeScore : (TeamSides.isSide(side, "home") ? "0/0" : "Yet to bat");
      String awayText = awayScore.length() != 0 ? awayScore : (match.isAwayBatting() ? "0/0" : "Yet to bat");
      rv.setTextViewText(R.id.home_score, homeText);
      rv.setTextViewText(R.id.away_score, awayText);
      int liveAmber = -675071;
      // An unfinished match marks the batting side's score. An empty score gets the second colour
      // and any other score is white.
      rv.setTextColor(R.id.home_score, TeamSides.isSide(side, "home") && !match.isFinished() ? liveAmber : (homeScore.length() == 0 ? -6642510 : Color.WHITE));
      rv.setTextColor(R.id.away_score, match.isAwayBatting() && !match.isFinished() ? liveAmber : (awayScore.length() == 0 ? -6642510 : Color.WHITE));
      String line = match.statusLine;
      // An empty statusLine falls back to statusText.
      rv.setTextViewText(R.id.score_line, line.length() == 0 ? match.statusText() : line);
   }

   /**
    * Returns false without posting when the user has disabled notifications, and true after
    * posting. On API 26 and later the channel is created before the builder that refers to it.
    */
   public static boolean postMatchNotification(Context context, MatchData match) {
      NotificationManager nm = context.getSystemService(NotificationManager.class);
      if (!nm.areNotificationsEnabled()) return false;

      if (Build.VERSION.SDK_INT >= 26) {
         // The channel is built only when findChannel returns null, so an existing channel is left
         // as it is.
         boolean needsRecreate = ChannelHelper.findChannel(nm) == null;
         if (needsRecreate) {
            ChannelSetup.prepare();
            String channelName = context.getString(R.string.live_score_channel);
            NotificationChannel channel = ChannelHelper.buildChannel(channelName);

            channel.setDescription(context.getString(R.string.live_score_channel_description));
            ChannelHelper.setChannelLights(channel);
            ChannelHelper.setChannelVibration(channel);
            nm.createNotificationChannel(channel);
         }
      }

      // A match with a highlight counts as fresh. Then alertOnlyOnce is false, so this update may
      // alert again. Before API 26 it also gets high priority and the default sound, vibration and
      // lights.
      boolean fresh = match.highlight != null;
      boolean ongoing = !match.isFinished();
      boolean alertOnlyOnce = !fresh;
      Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? BuilderFactory.create(context) : new Notification.Builder(context);

      builder.setSmallIcon(R.drawable.ic_notification);

      builder.setColor(-675071);
      String homeScore = match.scoreFor(true);
      String awayScore = match.scoreFor(false);
      String homeText = homeScore.length() == 0 ? match.homeName : match.homeName + " " + homeScore;
      String awayText = awayScore.length() == 0 ? match.awayName : match.awayName + " " + awayScore;
      // The batting side comes first. Example: home "IND 150/3" batting with away "AUS" and no
      // score gives "IND 150/3 · AUS".
      String title = match.isAwayBatting() ? awayText + " · " + homeText : homeText + " · " + awayText;
      builder.setContentTitle(title);
      builder.setContentText(match.statusLine.length() == 0 ? match.statusText() : match.statusLine);
      builder.setSubText(match.seriesName.length() == 0 ? null : match.seriesName);
      String teamName = match.isAwayBatting() ? match.awayName : match.homeName;
      // If the away side is batting but has an empty name, the home name is used. If both are
      // empty, the icon is a plain circle with no letters.
      if (teamName.length() == 0) teamName = match.homeName;

      // Large icon: coloured circle with up to four letters of the batting team's name.
      Bitmap logo = Bitmap.createBitmap(192, 192, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(logo);
      Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      int charSum = 0;
      for (int i = 0; i < teamName.length(); i++) charSum = teamName.charAt(i) + charSum;
      circlePaint.setColor(TeamColors.PALETTE[charSum % 6]);
      canvas.drawCircle(96.0F, 96.0F, 96.0F, circlePaint);
      String initials = StringHelper.take(4, teamName).toUpperCase(Locale.ROOT);
      Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      textPaint.setColor(Color.WHITE);
      textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
      textPaint.setTextAlign(Paint.Align.CENTER);
      // Four letters use 192 × 0.27 ≈ 51.8 px and fewer use 192 × 0.33 ≈ 63.4 px, so a four-letter
      // name still fits inside the circle.
      textPaint.setTextSize(192.0F * (initials.length() >= 4 ? 0.27F : 0.33F));
      float descent = textPaint.descent();
      // ascent is negative, so subtracting half of ascent plus descent lowers the baseline until
      // the glyphs centre on y = 96.
      canvas.drawText(initials, 96.0F, 96.0F - (textPaint.ascent() + descent) / 2.0F, textPaint);
      builder.setLargeIcon(logo);

      Intent intent = new Intent(context, MainActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      boolean hasId = match.matchId != null && match.matchId.length() != 0;
      if (hasId) intent.putExtra("live_score_match", match.matchId);
      // The request code is the match id's hash, so each match has its own PendingIntent.
      // FLAG_UPDATE_CURRENT makes a repost for the same match refresh the extra. A null id uses 0.
      int reqCode = match.matchId != null ? match.matchId.hashCode() : 0;
      PendingIntent pi = PendingIntent.getActivity(context, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

      builder.setContentIntent(pi);
      builder.setCategory("status");
      builder.setVisibility(Notification.VISIBILITY_PUBLIC);
      builder.setShowWhen(false);
      builder.setOngoing(ongoing);
      // An ongoing notification can't be swiped away. Once the match is finished, it disappears
      // when tapped.
      builder.setAutoCancel(!ongoing);
      builder.setOnlyAlertOnce(alertOnlyOnce);
      if (Build.VERSION.SDK_INT >= 26) {
         // An ongoing match gets the longer timeout and a finished one the shorter, so stale
         // notifications clear themselves.
         long timeout = ongoing ? 10800000L : 1200000L;
         ChannelHelper.setTimeoutAfter(builder, timeout);
         // The group key is per match, so each match's notification sits in its own group.
         builder.setGroup("live_score_" + match.matchId);
         ChannelHelper.setSilent(builder, alertOnlyOnce);
      } else if (fresh) {
         builder.setPriority(Notification.PRIORITY_HIGH);
         builder.setDefaults(Notification.DEFAULT_ALL);
      } else {
         builder.setPriority(Notification.PRIORITY_DEFAULT);
      }

      boolean promotable = false;
      // canPostPromotedNotifications exists only on API 36 and later. Any Throwable from it is
      // treated as not promotable, so the custom-view path is used instead.
      if (Build.VERSION.SDK_INT >= 36) {
         try {
            promotable = nm.canPostPromotedNotifications();
         } catch (Throwable e) {
            promotable = false;
         }
      }

      if (promotable) {
         Notification.BigTextStyle big = new Notification.BigTextStyle();
         ArrayList lines = new ArrayList();
         String statusLine = match.statusLine.length() == 0 ? match.statusText() : match.statusLine;
         lines.add(statusLine);
         Iterable batterNames = ArrayHelper.listOf(new String[]{match.batter1, match.batter2});
         ArrayList battersParts = new ArrayList();
         for (Object name : batterNames) {
            if (((String) name).length() > 0) battersParts.add(name);
         }
         // Empty batter names are dropped before joining, so a single batter gets no separator.
         String batters = CollectionHelper.join(battersParts, "  \u00b7  ", null, null, null, 62);

         if (batters.length() > 0) lines.add(batters);
         if (match.bowler.length() > 0) lines.add(match.bowler);
         if (!match.thisOver.isEmpty()) lines.add("This over: ".concat(CollectionHelper.join(match.thisOver, "  ", null, null, null, 62)));
         big.bigText(CollectionHelper.join(lines, "\n", null, null, null, 62));
         builder.setStyle(big);
         if (Build.VERSION.SDK_INT >= 36) {

            // The detail shown is the batting side's. An empty detail becomes null, and it is set
            // only while the match is ongoing.
            String metric = TeamSides.isSide(match.side, "home") ? match.homeDetail : (match.isAwayBatting() ? match.awayDetail : "");
            if (metric.length() == 0) metric = null;
            if (ongoing && metric != null) NotificationHelper.setShortCriticalText(builder, metric);
         }

         if (ongoing) {
            Bundle extras = new Bundle();
            // The promoted-ongoing request is added only while the match is ongoing, so a finished
            // match is posted as an ordinary expanded notification.
            extras.putBoolean("android.requestPromotedOngoing", true);
            builder.addExtras(extras);
         }
      } else {
         builder.setStyle(new Notification.DecoratedCustomViewStyle());
         RemoteViews collapsed = new RemoteViews(context.getPackageName(), R.layout.live_score_collapsed);
         bindScoreViews(collapsed, match);
         builder.setCustomContentView(collapsed);
         RemoteViews expanded = new RemoteViews(context.getPackageName(), R.layout.live_score_expanded);
         bindScoreViews(expanded, match);

         // The status label is uppercased with Locale.ROOT, so the result doesn't depend on the
         // device language.
         String line = match.statusText().toUpperCase(Locale.ROOT);

         expanded.setTextViewText(R.id.status_label, line);
         expanded.setInt(R.id.status_dot, "setColorFilter", match.isFinished() ? -6642510 : -675071);
         expanded.setTextViewText(R.id.match_title, match.seriesName);
         setTextOrHide(expanded, R.id.batter1, match.batter1);
         setTextOrHide(expanded, R.id.batter2, match.batter2);
         setTextOrHide(expanded, R.id.bowler, match.bowler);
         // The container is emptied first, so it holds only the pills added below.
         expanded.removeAllViews(R.id.this_over);
         if (match.thisOver.isEmpty()) {
            expanded.setViewVisibility(R.id.this_over_row, View.GONE);
         } else {
            expanded.setViewVisibility(R.id.this_over_row, View.VISIBLE);
            List thisOver = match.thisOver;
            int size = thisOver.size();
            int max = 10;
            // Only the last ten balls are shown.
            List balls;
            // Example: 12 balls keep indices 2 to 11. Lists without RandomAccess start a
            // listIterator at size − max instead of calling get for each index.
            if (max >= size) {
               balls = CollectionHelper.toList(thisOver);
            } else {
               ArrayList lastBalls = new ArrayList(max);
               if (thisOver instanceof RandomAccess) {
                  for (int i = size - max; i < size; i++) {
                     lastBalls.add(thisOver.get(i));
                  }
               } else {
                  Iterator it = thisOver.listIterator(size - max);
                  while (it.hasNext()) {
                     lastBalls.add(it.next());
                  }
               }
               balls = lastBalls;
            }
            Iterator<String> iterator = balls.iterator();
            while (iterator.hasNext()) {
               String ball = iterator.next();
               // A ball starting with "wd" is not treated as a wicket even if it contains a W.
               boolean wicket = ball.indexOf('W') >= 0 && !StringHelper.startsWithIgnoreCase(ball, "wd", true);
               // Only the exact strings "4" and "6" count as boundaries, and a wicket takes
               // precedence over a boundary when picking the background.
               boolean boundary = ball.equals("4") || ball.equals("6");
               int backgroundRes = wicket ? R.drawable.live_ball_wicket : (boundary ? R.drawable.live_ball_boundary : R.drawable.live_ball);
               RemoteViews pill = new RemoteViews(context.getPackageName(), R.layout.live_score_ball);
               pill.setTextViewText(R.id.ball, ball);
               pill.setInt(R.id.ball, "setBackgroundResource", backgroundRes);
               expanded.addView(R.id.this_over, pill);
            }
         }
         builder.setCustomBigContentView(expanded);
      }
      Notification notification = builder.build();
      // The tag and the id together form the key, so reposting a match replaces its notification
      // instead of adding another. getActiveLiveScoreNotifications depends on this tag format.
      nm.notify("live_score:" + match.matchId, 7301, notification);
      return true;
   }
}
