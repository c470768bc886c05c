package unnamed;

import android.graphics.Rect;

/** Stand-in for the face-detection library's face; a probability outside [0, 1] is unknown. */
public final class DetectedFace {
    public final Rect boundingBox;
    public final float yaw;
    public final float leftEyeValidity;
    public final float leftEyeOpenProbability;
    public final float rightEyeOpenProbability;

    public DetectedFace(Rect boundingBox, float yaw, float leftEyeValidity, float leftEyeOpenProbability, float rightEyeOpenProbability) {
        this.boundingBox = boundingBox;
        this.yaw = yaw;
        this.leftEyeValidity = leftEyeValidity;
        this.leftEyeOpenProbability = leftEyeOpenProbability;
        this.rightEyeOpenProbability = rightEyeOpenProbability;
    }
}
