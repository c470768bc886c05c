package unnamed;

/** Stand-in for the encoding library's encoder of a value into an encoder context. */
public interface ValueEncoder {
    void encode(Object value, Object context);
}
