package unnamed;

import android.hardware.camera2.CaptureResult;

/** Stand-in for the camera library's description of one capture, and its defaults. */
public interface CaptureInfo {
    CaptureResult captureResult();

    CaptureTags tags();

    int kind();

    long timestamp();

    CaptureState defaultState();

    CaptureStatus defaultStatus();

    CaptureLevel defaultLevel();
}
