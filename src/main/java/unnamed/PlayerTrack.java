package unnamed;

/** A track that the player changed to, as MediaPlayerCallback is told of it. */
public final class PlayerTrack {
}
