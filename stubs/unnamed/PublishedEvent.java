package unnamed;

/** Stand-in for the event library's event: a payload. */
public class PublishedEvent {
    public final Object payload;

    public PublishedEvent(Object payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "PublishedEvent(" + payload + ")";
    }
}
