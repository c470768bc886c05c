package unnamed;

/** Stand-in for the camera library's State of a capture. */
public enum CaptureState {
    UNKNOWN
}
