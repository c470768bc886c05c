package unnamed;

/** Stand-in for a library's holder of shared static values. */
public final class StaticHolders {
    public static final SharedValue sharedValue = new SharedValue();
}
