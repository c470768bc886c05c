package unnamed;

/** Stand-in for the engine's handler of raw messages on one channel. */
public interface ChannelMessageHandler {
    void onMessage(Object message, ReplySink reply);
}
