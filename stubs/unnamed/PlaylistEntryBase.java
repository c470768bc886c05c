package unnamed;

/** Stand-in for the media library's base playlist entry: its eleven fields. */
public class PlaylistEntryBase {
    public final String id;
    public final PlaylistEntryBase parent;
    public final long offsetMs;
    public final int channelIndex;
    public final long durationMs;
    public final LiveConfiguration liveConfiguration;
    public final String title;
    public final String url;
    public final long lastModifiedUnixTimeMs;
    public final long contentLength;
    public final boolean isCompleted;

    public PlaylistEntryBase(String id, PlaylistEntryBase parent, long offsetMs, int channelIndex, long durationMs,
            LiveConfiguration liveConfiguration, String title, String url, long lastModifiedUnixTimeMs, long contentLength, boolean isCompleted) {
        this.id = id;
        this.parent = parent;
        this.offsetMs = offsetMs;
        this.channelIndex = channelIndex;
        this.durationMs = durationMs;
        this.liveConfiguration = liveConfiguration;
        this.title = title;
        this.url = url;
        this.lastModifiedUnixTimeMs = lastModifiedUnixTimeMs;
        this.contentLength = contentLength;
        this.isCompleted = isCompleted;
    }
}
