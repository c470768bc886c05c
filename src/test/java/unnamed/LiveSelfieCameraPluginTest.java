/*
 * Drives LiveSelfieCameraPlugin, the first plugin of a Robolectric-built MainActivity, over the
 * live_selfie channel and checks the reply envelopes. Drawn faces go in as a PNG file and as an
 * NV21 frame. The permission test follows a request through denial and then grant, and the last
 * test covers settings, bad arguments and unknown methods.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;

import com.zinga.zinga_player.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveSelfieCameraPluginTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private Object call(String method, Map<String, ?> arguments) throws Exception {
        // Starts as "no reply" rather than null, so a call that never answers cannot pass for the
        // null that notImplemented sends.
        Object[] reply = {"no reply"};
        activity.messenger.send("live_selfie", new ChannelCall(method, arguments), r -> reply[0] = r);
        ((LiveSelfieCameraPlugin) activity.plugins.get(0)).executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        return reply[0];
    }

    /** A dark picture with a bright round face and two dark eyes. */
    private static Bitmap face(int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(20, 20, 20));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(230, 200, 170));
        // For size 80 this draws a skin disc of radius 20 centred at (40, 40), with eye boxes from
        // x 30.4 to 36 and from x 44 to 49.6.
        canvas.drawCircle(size / 2f, size / 2f, size / 4f, paint);
        paint.setColor(Color.BLACK);
        canvas.drawRect(size * 0.38f, size * 0.38f, size * 0.45f, size * 0.44f, paint);
        canvas.drawRect(size * 0.55f, size * 0.38f, size * 0.62f, size * 0.44f, paint);
        return bitmap;
    }

    @Test
    public void detectsFacesInFramesAndPhotos() throws Exception {
        File photo = File.createTempFile("face", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            face(80).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Map<?, ?> faces = (Map<?, ?>) ((List<?>) call("readPhoto", Map.of("path", photo.getPath()))).get(0);
        assertEquals(1, faces.get("faces"));
        assertEquals(0.0, (Double) faces.get("yaw"), 3.0);
        assertTrue((Double) faces.get("leftEyeOpen") > 0.5);
        assertTrue((Double) faces.get("rightEyeOpen") > 0.5);

        Bitmap frame = face(40);
        // A 40×40 NV21 frame is 1600 luma bytes followed by 800 chroma bytes. Only the luma is
        // filled, from each pixel's red channel (column i % 40, row i / 40), and the chroma stays
        // zero.
        byte[] nv21 = new byte[40 * 40 * 3 / 2];
        for (int i = 0; i < 1600; i++) nv21[i] = (byte) Color.red(frame.getPixel(i % 40, i / 40));
        assertEquals(1, ((Map<?, ?>) ((List<?>) call("readFrame", Map.of("bytes", nv21, "width", 40, "height", 40))).get(0)).get("faces"));
        // An all-zero frame gives a map with only faces: 0, with no yaw or eye keys.
        assertEquals(Map.of("faces", 0), ((List<?>) call("readFrame", Map.of("bytes", new byte[2400], "width", 40, "height", 40, "rotation", 90))).get(0));
        // The left eye's -1 is outside [0, 1], so facesToMap drops leftEyeOpen. Map.of equality
        // demands exactly these three keys, and the 0f yaw comes back as 0.0.
        assertEquals(Map.of("faces", 1, "yaw", 0.0, "rightEyeOpen", 0.5),
                LiveSelfieCameraPlugin.facesToMap(List.of(new DetectedFace(new Rect(0, 0, 8, 8), 0f, 1f, -1f, 0.5f))));
    }

    @Test
    public void cameraPermissionIsAskedOnceThenBlockedOrGranted() throws Exception {
        assertEquals(List.of("denied"), call("cameraPermission", null));
        Object[] first = {null};
        // Sent without waiting, so this reply stays pending until the result for request code 7401
        // arrives.
        activity.messenger.send("live_selfie", new ChannelCall("requestCamera", null), r -> first[0] = r);
        assertEquals(7401, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(List.of("denied"), call("requestCamera", null));
        // The denial answers the pending request with blocked, and later status checks also report
        // blocked.
        activity.onRequestPermissionsResult(7401, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("blocked"), first[0]);
        assertEquals(List.of("blocked"), call("cameraPermission", null));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(List.of("granted"), call("requestCamera", null));
    }

    @Test
    public void settingsBadArgumentsAndUnknownMethods() throws Exception {
        assertEquals(List.of(true), call("openSettings", null));
        // Robolectric then throws ActivityNotFoundException when no activity resolves the intent,
        // so openSettings replies false.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(List.of(false), call("openSettings", null));
        // Error envelopes put their code first. A missing bytes argument, bytes of the wrong type
        // and an unreadable photo path all give bad_args.
        assertEquals("bad_args", ((List<?>) call("readFrame", Map.of("width", 4, "height", 4))).get(0));
        assertEquals("bad_args", ((List<?>) call("readFrame", Map.of("bytes", "x", "width", 4, "height", 4))).get(0));
        assertEquals("bad_args", ((List<?>) call("readPhoto", Map.of("path", "/no/such.png"))).get(0));
        assertNull(call("zoom", null));
    }
}
