package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zinga.zinga_player.MainActivity;
import com.zinga.zinga_player.live.MyStatsWidget;
import com.zinga.zinga_player.live.NextMatchWidget;
import com.zingaplayer.app.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's start on its host here, Robolectric (README names the command): serves the widget
 * payload from the endpoint stand-in, launches MainActivity, installs both widgets, posts the live
 * score of a match and sends calls on the app's channels, printing what a person would see. Not a
 * test: it asserts nothing, and surefire runs it only when named with -Dtest=AppRun.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String input(String name, String sample) {
        return System.getProperty(name, "stubs/samples/" + sample);
    }

    private void show(String title, View view) {
        System.out.println("== " + title);
        texts(view);
    }

    private void texts(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + app.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i));
    }

    /** Sends a message and prints the reply when it comes; returns the reply, null while none came. */
    private Object send(MainActivity activity, String channel, String label, Object message) throws Exception {
        Object[] reply = {null};
        activity.messenger.send(channel, message, r -> {
            reply[0] = r;
            System.out.println("  " + label + " -> " + String.valueOf(r).lines().findFirst().orElse(""));
        });
        ((LiveSelfieCameraPlugin) activity.plugins.get(0)).executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        return reply[0];
    }

    private Object call(MainActivity activity, String method, Map<String, ?> arguments) throws Exception {
        return send(activity, "live_selfie", "live_selfie " + method, new ChannelCall(method, arguments));
    }

    @Test
    public void run() throws Exception {
        String payload = Files.readString(Path.of(input("payload", "payload.json")));
        try (WidgetServer server = new WidgetServer("sample-key", payload)) {
            // The settings that the app's own UI writes once the player signs in.
            app.getSharedPreferences("zinga_live", 0).edit().putString("apiBase", server.apiBase())
                    .putString("widgetKey", System.getProperty("key", "sample-key")).apply();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

            ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
            int next = widgets.createWidget(NextMatchWidget.class, R.layout.widget_message);
            int stats = widgets.createWidget(MyStatsWidget.class, R.layout.widget_message);
            NextMatchWidget.REFRESH.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
            show("Next-match widget", widgets.getViewFor(next));
            show("My-stats widget", widgets.getViewFor(stats));

            MatchData match = new MatchData(new JSONObject(Files.readString(Path.of(input("match", "match.json")))));
            System.out.println("== Live score posted: " + LiveScoreNotifications.postMatchNotification(app, match));
            WidgetUpdater.applyLiveUpdate(app, match);
            Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification("live_score:" + match.matchId, 7301);
            if (n != null) {
                System.out.println("  title: " + n.extras.get(Notification.EXTRA_TITLE) + "\n  text: " + n.extras.get(Notification.EXTRA_TEXT)
                        + "\n  sub text: " + n.extras.get(Notification.EXTRA_SUB_TEXT) + "\n  ongoing: " + ((n.flags & Notification.FLAG_ONGOING_EVENT) != 0));
                show("Notification, expanded", n.bigContentView.apply(app, null));
            }
            show("Next-match widget after the live update", widgets.getViewFor(next));

            String photo = Path.of(input("photo", "face.png")).toAbsolutePath().toString();
            String frame = input("frame", "frame-64x64.nv21");
            Matcher size = Pattern.compile("(\\d+)x(\\d+)").matcher(Path.of(frame).getFileName().toString());
            if (!size.find()) throw new IllegalArgumentException("The frame file's name gives its size, as in face-640x480.nv21");
            byte[] bytes = Files.readAllBytes(Path.of(frame));
            int width = Integer.parseInt(size.group(1));
            int height = Integer.parseInt(size.group(2));
            System.out.println("== Channels");
            for (String method : new String[]{"cameraPermission", "requestCamera", "openSettings", "zoom"}) call(activity, method, null);
            // The system's part: the person refuses the camera in the permission dialog.
            activity.onRequestPermissionsResult(7401, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
            call(activity, "cameraPermission", null);
            call(activity, "readPhoto", Map.of("path", photo));
            call(activity, "readFrame", Map.of("bytes", bytes, "width", width, "height", height));
            call(activity, "readFrame", Map.of("bytes", new byte[bytes.length], "width", width, "height", height));
            call(activity, "readFrame", Map.of("width", width));

            String sound = System.getProperty("sound", "sounds/wicket.mp3");
            String prefix = PlayerApiImpl.CHANNEL_PREFIX;
            String path = (String) ((List<?>) send(activity, prefix + "lookupKey", "lookupKey " + sound, Arrays.asList(sound, null))).get(0);
            // The host's part: the media info that a device would read from the file.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
            Object id = ((List<?>) send(activity, prefix + "create", "create " + path, List.of(new CreateRequest(path)))).get(0);
            send(activity, prefix + "createAlternative", "createAlternative missing.mp3", List.of(new CreateRequest("missing.mp3")));
            send(activity, prefix + "dispose", "dispose " + id, List.of(id));
            send(activity, prefix + "disposeAll", "disposeAll", null);
        }
    }
}
