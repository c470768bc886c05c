package unnamed;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the face-detection library's detector, which no served package has: a face is a
 * compact region brighter than the frame's mean luma; dark spots in its upper half are open eyes,
 * and the region's lean to one side of its box is the yaw.
 */
public final class FaceDetector {
    public List<DetectedFace> detect(InputFrame frame) {
        int w = frame.width;
        int h = frame.height;
        byte[] luma = new byte[w * h];
        ByteBuffer nv21 = frame.nv21.duplicate();
        nv21.rewind();
        nv21.get(luma);
        long sum = 0;
        for (byte b : luma) sum += b & 255;
        int threshold = (int) (sum / luma.length) + 32;
        boolean[] bright = new boolean[luma.length];
        for (int i = 0; i < luma.length; i++) bright[i] = (luma[i] & 255) > threshold;

        List<DetectedFace> faces = new ArrayList<>();
        int[] stack = new int[luma.length];
        for (int start = 0; start < luma.length; start++) {
            if (!bright[start]) continue;
            // Flood fill of one bright region, clearing it as it goes.
            int top = 0;
            stack[top++] = start;
            bright[start] = false;
            int area = 0;
            long sumX = 0;
            Rect box = new Rect(w, h, 0, 0);
            while (top > 0) {
                int p = stack[--top];
                int x = p % w;
                int y = p / w;
                area++;
                sumX += x;
                box.union(x, y, x + 1, y + 1);
                int[] next = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1};
                for (int n : next) {
                    if (n >= 0 && bright[n]) {
                        bright[n] = false;
                        stack[top++] = n;
                    }
                }
            }
            // Fixed rules decide a face here, where the library uses a detection model: a region
            // must cover at least max(16, pixels/400) pixels and fill 40% of its box, and yaw is
            // the mean column's offset from the box centre, scaled so the box edge reads 45
            // degrees.
            if (area < Math.max(16, luma.length / 400) || area * 10 < box.width() * box.height() * 4) continue;
            float yaw = ((float) sumX / area + 0.5f - box.exactCenterX()) / (box.width() / 2f) * 45f;
            float validity = box.width() >= 8 && box.height() >= 8 ? 1f : -1f;
            faces.add(new DetectedFace(box, yaw, validity,
                    validity < 0 ? -1f : eyeOpen(luma, w, threshold, box, box.left + box.width() / 5, box.centerX()),
                    validity < 0 ? -1f : eyeOpen(luma, w, threshold, box, box.centerX(), box.right - box.width() / 5)));
        }
        return faces;
    }

    /** Share of dark pixels in the eye band (inside the face's outline), ten percent being wide open. */
    private static float eyeOpen(byte[] luma, int w, int threshold, Rect box, int from, int to) {
        int dark = 0;
        int all = 0;
        for (int y = box.top + box.height() / 5; y < box.top + box.height() / 2; y++) {
            for (int x = from; x < to; x++, all++) if ((luma[y * w + x] & 255) <= threshold) dark++;
        }
        return all == 0 ? 0f : Math.min(1f, dark * 10f / all);
    }
}
