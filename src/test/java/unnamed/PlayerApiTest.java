/*
 * Drives PlayerApiImpl, the second plugin of a Robolectric-built MainActivity, through its
 * channels, one per entry of OPERATIONS. It checks the replies, the Robolectric media player
 * states, the audio focus requests and the players map. send reads reply[0] straight after
 * sending, so it only sees replies given during that send call.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;

import com.zinga.zinga_player.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerApiTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final PlayerApiImpl api = (PlayerApiImpl) activity.plugins.get(1);
    private final ShadowAudioManager audio = shadowOf(activity.getSystemService(AudioManager.class));

    @Before
    public void registerMedia() {
        for (String source : new String[]{"a.mp3", "b.mp3"}) {
            // Robolectric's media player throws IllegalArgumentException for a data source with no
            // registered info, which the missing.mp3 case relies on. Here each file gets a 1000 ms
            // duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    private List<?> send(int operation, Object message) {
        Object[] reply = {null};
        activity.messenger.send(PlayerApiImpl.CHANNEL_PREFIX + PlayerApiImpl.OPERATIONS[operation], message, r -> reply[0] = r);
        return (List<?>) reply[0];
    }

    private static List<Object> request(String source) {
        return Collections.singletonList(new CreateRequest(source));
    }

    @Test
    public void channelsCreateDisposeAndLookUpPlayers() {
        // Operation 1 creates and starts a player, requests audio focus and replies with the
        // player's Long id. Operation 2 also creates one.
        long first = (Long) send(1, request("a.mp3")).get(0);
        assertNotNull(audio.getLastAudioFocusRequest());
        long second = (Long) send(2, request("b.mp3")).get(0);
        assertNotSame(first, second);
        PlayerHandle firstHandle = api.players.get(first);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(firstHandle.player).getState());

        // Disposing replies [null], releases the player to END and removes it from the map.
        assertEquals(Collections.singletonList(null), send(3, List.of(first)));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstHandle.player).getState());
        assertEquals(1, api.players.size());

        // After operation 4 with true, a new player makes no new focus request: the last request
        // stays the same object.
        send(4, List.of(true));
        Object focus = audio.getLastAudioFocusRequest();
        long mixed = (Long) send(1, request("a.mp3")).get(0);
        assertSame(focus, audio.getLastAudioFocusRequest());

        // Operation 5 maps an asset name, plus an optional package, to its path under
        // flutter_assets.
        assertEquals(List.of("flutter_assets/packages/pkg/song.mp3"), send(5, List.of("song.mp3", "pkg")));
        assertEquals(List.of("flutter_assets/song.mp3"), send(5, Arrays.asList("song.mp3", null)));

        PlayerHandle mixedHandle = api.players.get(mixed);
        // Operation 0 with a null message disposes every player.
        assertEquals(Collections.singletonList(null), send(0, null));
        assertEquals(0, api.players.size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mixedHandle.player).getState());
    }

    @Test
    public void failuresBecomeErrorRepliesAndNullMessagesThrow() {
        // A failure inside a call becomes a three-item error envelope whose code is the
        // exception's simple class name. An unknown id fails with NullPointerException, and a
        // failed create leaves the map empty.
        List<?> error = send(1, request("missing.mp3"));
        assertEquals(3, error.size());
        assertEquals("IllegalArgumentException", error.get(0));
        assertEquals("NullPointerException", send(3, List.of(99L)).get(0));
        assertEquals(0, api.players.size());
        // A null message or a non-Long id throws out of send instead of producing an envelope.
        assertThrows(NullPointerException.class, () -> send(1, null));
        assertThrows(ClassCastException.class, () -> send(3, List.of("1")));
    }
}
