package unnamed;

/** Stand-in for the camera library's tags of a capture. */
public final class CaptureTags {
    public static final CaptureTags empty = new CaptureTags();
}
