/*
 * Created with the plugin, the frame and the channel reply. run() builds a main-looper handler,
 * detects the faces, and posts either the faces converted by facesToMap or an error, so the reply
 * is always sent on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/** Detects the faces of one frame on the plugin's executor and answers on the main thread. */
public final class IndexedTask implements Runnable {
    public final LiveSelfieCameraPlugin plugin;
    public final InputFrame frame;
    public final ChannelResult reply;
    public final int index;

    public IndexedTask(LiveSelfieCameraPlugin plugin, InputFrame frame, ChannelResult reply, int index) {
        this.plugin = plugin;
        this.frame = frame;
        this.reply = reply;
        this.index = index;
    }

    @Override
    public void run() {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            // Any exception, including a failed cast of the value held by the plugin, becomes a
            // detect_failed error with the exception's message and no details.
            List<DetectedFace> faces = ((FaceDetector) plugin.faceOptionsLazy.getValue()).detect(frame);
            main.post(() -> reply.success(LiveSelfieCameraPlugin.facesToMap(faces)));
        } catch (Exception e) {
            main.post(() -> reply.error("detect_failed", e.getMessage(), null));
        }
    }
}
