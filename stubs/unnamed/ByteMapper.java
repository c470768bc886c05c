package unnamed;

/** Stand-in for a library's mapping of a stored value to its bytes. */
public interface ByteMapper {
    Object mapBytes(Object value);
}
