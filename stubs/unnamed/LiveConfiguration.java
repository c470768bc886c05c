package unnamed;

/** Stand-in for the media library's live-stream settings of an entry. */
public final class LiveConfiguration {
}
