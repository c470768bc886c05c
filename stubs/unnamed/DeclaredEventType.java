package unnamed;

/** Stand-in for the event library's declared event type, the one a publisher may be allowed. */
public interface DeclaredEventType {
}
