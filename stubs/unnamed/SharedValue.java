package unnamed;

/** Stand-in for a library's shared value, kept in StaticHolders. */
public final class SharedValue {
}
