package unnamed;

/** Stand-in for the engine's reply callback of one message. */
public interface ReplySink {
    void reply(Object reply);
}
