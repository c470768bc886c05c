package unnamed;

/** Stand-in for the event library's event: its type and a payload. */
public class PublishedEvent {
    public final Class type;
    public final Object payload;

    public PublishedEvent(Class type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "PublishedEvent(" + payload + ")";
    }
}
