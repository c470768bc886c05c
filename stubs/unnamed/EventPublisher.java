package unnamed;

/** Stand-in for the event library's publisher. */
public interface EventPublisher {
    void publish(PublishedEvent event);
}
