package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/** Stand-in for the face-detection library's input image: NV21 bytes, size and rotation. */
public final class InputFrame {
    public final int width;
    public final int height;
    public final ByteBuffer nv21;
    public final int rotation;

    public InputFrame(int width, int height, ByteBuffer nv21, int rotation) {
        this.width = width;
        this.height = height;
        this.nv21 = nv21;
        this.rotation = rotation;
    }

    /** Logs the creation of a frame, as the library records it. */
    public static void recordCreation(int format, int source, long startMs, int height, int width, int byteCount, int rotation) {
        Log.d("InputFrame", "format " + format + " source " + source + " " + width + "x" + height + " bytes " + byteCount
                + " rotation " + rotation + " since " + startMs);
    }

    /** Decodes the image file and turns it into an NV21 frame: its luma, with neutral chroma. */
    public static InputFrame fromFileUri(Context context, Uri uri) throws IOException {
        // Only the URI's path is read, and the context is ignored; the library opens the URI
        // through the context's content resolver.
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
        if (bitmap == null) throw new IOException("Cannot decode " + uri);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] nv21 = new byte[w * h + 2 * ((w + 1) / 2) * ((h + 1) / 2)];
        for (int i = 0; i < nv21.length; i++) {
            int p = i < pixels.length ? pixels[i] : 0;
            nv21[i] = (byte) (i < pixels.length ? (299 * (p >> 16 & 255) + 587 * (p >> 8 & 255) + 114 * (p & 255)) / 1000 : 128);
        }
        return new InputFrame(w, h, ByteBuffer.wrap(nv21), 0);
    }
}
