/*
 * Wraps one MediaPlayer that is prepared synchronously from a source and started at once,
 * optionally holding audio focus for its whole life; dispose releases both.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/** One player: a MediaPlayer on the request's source, holding audio focus unless it mixes. */
public final class PlayerHandle {
    public final MediaPlayer player = new MediaPlayer();
    private final AudioManager audioManager;
    private final AudioFocusRequest focus;

    public PlayerHandle(Context context, CreateRequest request, boolean mixWithOthers) throws IOException {
        AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build();
        audioManager = context.getSystemService(AudioManager.class);
        try {
            player.setAudioAttributes(attributes);
            player.setDataSource(request.source);
            player.prepare();
        } catch (IOException | RuntimeException e) {
            player.release();
            throw e;
        }
        // Focus is requested only after prepare succeeds. A null request means the player mixes
        // with other audio, and dispose then skips abandoning focus.
        focus = mixWithOthers ? null : new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setAudioAttributes(attributes).build();
        if (focus != null) audioManager.requestAudioFocus(focus);
        player.start();
    }

    public void dispose() {
        player.release();
        if (focus != null) audioManager.abandonAudioFocusRequest(focus);
    }
}
