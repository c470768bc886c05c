package unnamed;

/** Stand-in for the camera library's Status of a capture. */
public enum CaptureStatus {
    UNKNOWN
}
