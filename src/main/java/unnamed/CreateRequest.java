/*
 * Holds the source string that PlayerHandle passes to MediaPlayer.setDataSource.
 */
package unnamed;

/** What a new player plays: a path or URL that MediaPlayer takes as its data source. */
public final class CreateRequest {
    public final String source;

    public CreateRequest(String source) {
        this.source = source;
    }
}
