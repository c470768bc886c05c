package unnamed;

import java.util.Set;

public final class FilteredEventPublisher implements EventPublisher {
    public final Set allowedEvents;
    public final EventPublisher delegate;

    public FilteredEventPublisher(Set allowedEvents, EventPublisher delegate) {
        this.allowedEvents = allowedEvents;
        this.delegate = delegate;
    }

    /**
     * Forwards only when allowedEvents contains the event's type; otherwise the event is reported
     * and dropped.
     */
    @Override
    public final void publish(PublishedEvent event) {
        if (this.allowedEvents.contains(event.type)) {
            this.delegate.publish(event);
            return;
        }
        ErrorReporter.report(event, ".", "Attempting to publish an undeclared event ");
    }
}
