package unnamed;

/** Stand-in for the component library's container: the component registered under a key, or null. */
public interface ComponentLookup {
    Object get(QualifiedKey key);
}
