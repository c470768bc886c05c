package unnamed;

/** Stand-in for the encoding library's context that a value is encoded into. */
public interface EncoderContext {
}
