/*
 * Callbacks for a player's track change and MediaPlayer preparation.
 */
package unnamed;

import android.media.MediaPlayer;

public interface MediaPlayerCallback {
    void onTrackChanged(PlayerTrack track);

    void onPlayerPrepared(MediaPlayer player);
}
