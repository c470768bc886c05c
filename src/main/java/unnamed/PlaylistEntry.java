/*
 * Represents one playlist entry: a tag and an immutable list of child items, layered on the
 * timing, source and status fields that PlaylistEntryBase keeps. The short constructor makes a
 * parentless entry with an empty tag, zero offset, channel -1 and no items.
 */
package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class PlaylistEntry extends PlaylistEntryBase {
    public final String tag;
    public final ImmutableList items;

    public PlaylistEntry(String id, PlaylistEntry parent, String tag, long offsetMs, int channelIndex, long durationMs, LiveConfiguration liveConfiguration, String title, String url, long lastModifiedUnixTimeMs, long contentLength, boolean isCompleted, List items) {
        super(id, parent, offsetMs, channelIndex, durationMs, liveConfiguration, title, url, lastModifiedUnixTimeMs, contentLength, isCompleted);
        this.tag = tag;
        // copyOf snapshots the caller's list, so later changes to that list never reach items.
        this.items = ImmutableList.copyOf(items);
    }

    public PlaylistEntry(String id, long lastModifiedUnixTimeMs, long contentLength, String title, String url) {
        this(id, null, "", 0L, -1, -9223372036854775807L, null, title, url, lastModifiedUnixTimeMs, contentLength, false, ImmutableList.of());
    }
}
