package unnamed;

/** Stand-in for the camera library's Level of a capture. */
public enum CaptureLevel {
    UNKNOWN
}
