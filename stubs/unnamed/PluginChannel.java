package unnamed;

/** Stand-in for the engine's method channel: a method call by name on one messenger channel. */
public final class PluginChannel {
    public final EngineMessenger messenger;
    public final String name;
    public final int kind;

    public PluginChannel(EngineMessenger messenger, String name, int kind) {
        this.messenger = messenger;
        this.name = name;
        this.kind = kind;
    }

    /** The handler takes each ChannelCall sent on this channel; null stops listening. */
    public void setCallHandler(CallHandler handler) {
        // Messages are cast to ChannelCall here, not decoded from bytes by a codec.
        messenger.setMessageHandler(name, handler == null ? null
                : (message, sink) -> handler.onMethodCall((ChannelCall) message, new ChannelReply(sink)));
    }
}
