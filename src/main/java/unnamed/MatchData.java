/*
 * Parses one match's JSON object into text fields, keeps the raw object, and answers simple
 * questions about score, status and batting side. Missing or null keys become empty strings,
 * except highlight, which becomes null.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One live match, read from its JSON; each field is read from the key of the same name. */
public final class MatchData {
    public final JSONObject raw;
    public final String matchId;
    public final String homeName;
    public final String awayName;
    /** The batting side: "home" or "away". */
    public final String side;
    public final String homeScore;
    public final String awayScore;
    public final String status;
    public final boolean finished;
    public final String statusLine;
    /** Null when the match has no highlight to alert with. */
    public final String highlight;
    public final String seriesName;
    public final String batter1;
    public final String batter2;
    public final String bowler;
    public final List<String> thisOver = new ArrayList<>();
    public final String homeDetail;
    public final String awayDetail;

    public MatchData(JSONObject raw) {
        this.raw = raw;
        matchId = JsonFields.text(raw, "matchId");
        homeName = JsonFields.text(raw, "homeName");
        awayName = JsonFields.text(raw, "awayName");
        side = JsonFields.text(raw, "side");
        homeScore = JsonFields.text(raw, "homeScore");
        awayScore = JsonFields.text(raw, "awayScore");
        status = JsonFields.text(raw, "status");
        // False when the key is missing.
        finished = raw.optBoolean("finished");
        statusLine = JsonFields.text(raw, "statusLine");
        // isNull is true both for a missing key and for an explicit null, so either case gives
        // null here.
        highlight = raw.isNull("highlight") ? null : JsonFields.text(raw, "highlight");
        seriesName = JsonFields.text(raw, "seriesName");
        batter1 = JsonFields.text(raw, "batter1");
        batter2 = JsonFields.text(raw, "batter2");
        bowler = JsonFields.text(raw, "bowler");
        JSONArray balls = raw.optJSONArray("thisOver");
        // A missing array leaves thisOver empty; each ball is stored as text, so ["1","W",4] gives
        // 1, W and 4.
        for (int i = 0; balls != null && i < balls.length(); i++) thisOver.add(balls.optString(i));
        homeDetail = JsonFields.text(raw, "homeDetail");
        awayDetail = JsonFields.text(raw, "awayDetail");
    }

    /**
     * true picks the home score, false the away score.
     */
    public String scoreFor(boolean home) {
        return home ? homeScore : awayScore;
    }

    public String statusText() {
        return status;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Only the exact text "away" counts, so an empty or any other side reads as not away batting.
     */
    public boolean isAwayBatting() {
        return "away".equals(side);
    }
}
