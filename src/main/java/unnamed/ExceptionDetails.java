package unnamed;

/** The details that a DetailedException carries beside its message. */
public final class ExceptionDetails {
}
