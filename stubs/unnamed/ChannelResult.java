package unnamed;

/** Stand-in for the engine's answer to one method call. */
public interface ChannelResult {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
